// Stand-in for the RxActivityResult library (rx_activity_result2, not served by any registry here):
// starts an activity for a result from the given activity, through a headless fragment added to it,
// and emits the result once, on the main thread.
package rx_activity_result2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class RxActivityResult {
    private RxActivityResult() {
    }

    public static Builder on(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Observable<Result> startIntent(final Intent intent) {
            return Observable.create(new ObservableOnSubscribe<Result>() {
                @Override
                public void subscribe(ObservableEmitter<Result> emitter) {
                    ResultFragment fragment = new ResultFragment();
                    fragment.intent = intent;
                    fragment.emitter = emitter;
                    activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
                }
            });
        }
    }

    /** Starts the intent once attached and hands the answer to the subscriber, then removes itself. */
    @SuppressWarnings("deprecation")
    public static class ResultFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5254;
        Intent intent;
        ObservableEmitter<Result> emitter;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                // Re-created by the system without a subscriber: nothing to answer.
                getFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            if (!emitter.isDisposed()) {
                emitter.onNext(new Result(resultCode, data));
                emitter.onComplete();
            }
        }
    }
}
