// Stand-in for the RxActivityResult library (rx_activity_result2, not served by any registry here):
// what a started activity answered.
package rx_activity_result2;

import android.content.Intent;

public class Result {
    private final int resultCode;
    private final Intent data;

    Result(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}
