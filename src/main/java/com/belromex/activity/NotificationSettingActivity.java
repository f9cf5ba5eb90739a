/*
 * Shows and edits the user's message notification settings: sound, vibration and three notice
 * categories (delivery, system, assets), each bound to a switch. initData first shows whether
 * system-level notifications are enabled, then fetches the stored config from the server and
 * pushes it into the switches through setCheck, which registers this activity as their change
 * listener only afterwards. Each later toggle goes through onCheckedChanged, which builds a
 * request map and passes it to setHttpCheck with an index from 0 to 4. On a successful reply that
 * method updates the local sound or vibration state, or the stored tags, according to that index.
 */
package com.belromex.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.MessageSettingInfo;
import com.belromex.data.ResultDate;
import com.belromex.manager.UserManager;
import com.belromex.tools.MessageCount;
import com.belromex.tools.NotificationsUtils;
import com.belromex.tools.UserData;
import com.belromex.widget.TitleView;

import java.util.HashMap;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.switchbutton.SwitchButton;

/**
 * 消息通知
 */
public class NotificationSettingActivity extends SwipeBackActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * This activity typed as KJActivity, set in setRootView and used by the network callbacks for
     * the loading dialog and for toasts.
     */
    private KJActivity activity;
    @BindView(id = R.id.sb_voice_set)
    private SwitchButton sb_voice_set;
    @BindView(id = R.id.sb_shock_set)
    private SwitchButton sb_shock_set;
    @BindView(id = R.id.sb_logistics_set)
    private SwitchButton sb_logistics_set;
    @BindView(id = R.id.sb_notice_set)
    private SwitchButton sb_notice_set;
    @BindView(id = R.id.sb_assets_set)
    private SwitchButton sb_assets_set;
    @BindView(id = R.id.title)
    private TitleView title;
    @BindView(id = R.id.tv_is_open)
    private TextView tv_is_open;
    /**
     * Starts as an empty object so it is never null before the request returns, and is replaced by
     * the server's config when one arrives.
     */
    private MessageSettingInfo messageSettingInfo = new MessageSettingInfo();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_notification_setting);
        activity = this;
    }

    @Override
    public void initData() {
        super.initData();
        title.setTitleText("消息通知");
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The label reflects the system permission reported by NotificationsUtils, independent of
        // the server-side switches below.
        if (NotificationsUtils.isNotificationEnabled()) {
            tv_is_open.setText("已开启");
        } else {
            tv_is_open.setText("已关闭");
        }

        // The dialog is dismissed in the callback whatever code comes back.
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        UserManager.getInstance().getNoticeConfig(new HttpPostListener<MessageSettingInfo>() {
            @Override
            public void onResult(int code, HttpResult<MessageSettingInfo> result) {
                activity.dismissCustomDialog();
                // On a non-200 code or null data setCheck is never called, so the switches keep
                // their layout defaults and have no listener; toggling them then sends no request.
                if (code == 200) {
                    if (result.getData() != null) {
                        messageSettingInfo = result.getData();
                        setCheck(result.getData());
                    }
                }
            }
        });
    }

    /**
     * 设置各种消息通知开关的状态和监听
     */
    private void setCheck(MessageSettingInfo messageSettingInfo) {
        // Applies the server values to the five switches.
        sb_logistics_set.setChecked(messageSettingInfo.isDeliveryNotice);
        sb_notice_set.setChecked(messageSettingInfo.isSystemNotice);
        sb_assets_set.setChecked(messageSettingInfo.isAssetsNotice);
        sb_voice_set.setChecked(messageSettingInfo.isVoice);
        sb_shock_set.setChecked(messageSettingInfo.isVibration);
        // Listeners are attached only after the states are set, so restoring the server values
        // does not fire onCheckedChanged and send each value straight back to the server.
        sb_voice_set.setOnCheckedChangeListener(this);
        sb_shock_set.setOnCheckedChangeListener(this);
        sb_logistics_set.setOnCheckedChangeListener(this);
        sb_notice_set.setOnCheckedChangeListener(this);
        sb_assets_set.setOnCheckedChangeListener(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    /**
     * Turns the toggled switch into a request map and an index for setHttpCheck. Voice and
     * vibration send only their own key, while the three notice switches send all five keys,
     * reading the other four from the current switch states; e.g. turning delivery off with every
     * other switch on sends isDeliveryNotice "false" and the other four as "true". Values are the
     * strings produced by String.valueOf, "true" or "false".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        switch (buttonView.getId()) {
            case R.id.sb_voice_set:
                hashMap.clear();
                hashMap.put("isVoice", String.valueOf(isChecked));
                setHttpCheck(hashMap, 0, isChecked);
                break;
            case R.id.sb_shock_set:
                hashMap.clear();
                hashMap.put("isVibration", String.valueOf(isChecked));
                setHttpCheck(hashMap, 1, isChecked);
                break;
            case R.id.sb_logistics_set:
                hashMap.clear();
                hashMap.put("isVoice", String.valueOf(sb_voice_set.isChecked()));
                hashMap.put("isVibration", String.valueOf(sb_shock_set.isChecked()));
                hashMap.put("isDeliveryNotice", String.valueOf(isChecked));
                hashMap.put("isSystemNotice", String.valueOf(sb_notice_set.isChecked()));
                hashMap.put("isAssetsNotice", String.valueOf(sb_assets_set.isChecked()));
                setHttpCheck(hashMap, 2, isChecked);
                break;
            case R.id.sb_notice_set:
                hashMap.clear();
                hashMap.put("isVoice", String.valueOf(sb_voice_set.isChecked()));
                hashMap.put("isVibration", String.valueOf(sb_shock_set.isChecked()));
                hashMap.put("isDeliveryNotice", String.valueOf(sb_logistics_set.isChecked()));
                hashMap.put("isSystemNotice", String.valueOf(isChecked));
                hashMap.put("isAssetsNotice", String.valueOf(sb_assets_set.isChecked()));
                setHttpCheck(hashMap, 3, isChecked);
                break;
            case R.id.sb_assets_set:
                hashMap.clear();
                hashMap.put("isVoice", String.valueOf(sb_voice_set.isChecked()));
                hashMap.put("isVibration", String.valueOf(sb_shock_set.isChecked()));
                hashMap.put("isDeliveryNotice", String.valueOf(sb_logistics_set.isChecked()));
                hashMap.put("isSystemNotice", String.valueOf(sb_notice_set.isChecked()));
                hashMap.put("isAssetsNotice", String.valueOf(isChecked));
                setHttpCheck(hashMap, 4, isChecked);
                break;
        }
    }

    /**
     * Sends the map to the server, and runs the follow-up only when the HTTP code is 200 and the
     * returned result flag is true; any other outcome shows the failure toast instead. The index
     * chooses the follow-up: 0 and 1 update the MessageCount sound or vibration flag and rebuild
     * the notification builder with it, while 2 to 4 store the tags the server returned.
     */
    private void setHttpCheck(HashMap<String, String> hashMap, final int index, final boolean isChecked) {
        UserManager.getInstance().setNoticeConfig(hashMap, new HttpPostListener<ResultDate>() {
            @Override
            public void onResult(int code, HttpResult<ResultDate> result) {
                if (code == 200) {
                    if (result.getData().result) {
                        ToastUtils.showMessage(activity, "设置成功");
                        // The index values match the case numbering chosen in onCheckedChanged.
                        switch (index) {
                            case 0:
                                MessageCount.setMessageSound(isChecked);
                                MessageCount.setNotificationBuilder(activity);
                                break;
                            case 1:
                                MessageCount.setMessageVibrate(isChecked);
                                MessageCount.setNotificationBuilder(activity);
                                break;
                            case 2:
                                // Tags are stored only when the server returns them, so a null
                                // leaves the previously stored tags in place.
                                if (result.getData().tags != null) {
                                    UserData.setTags(result.getData().tags);
                                }
                                break;
                            case 3:
                                if (result.getData().tags != null) {
                                    UserData.setTags(result.getData().tags);
                                }
                                break;
                            case 4:
                                if (result.getData().tags != null) {
                                    UserData.setTags(result.getData().tags);
                                }
                                break;
                        }
                    } else {
                        ToastUtils.showMessage(activity, "设置失败");
                    }
                } else {
                    ToastUtils.showMessage(activity, "设置失败");
                }
            }
        });
    }

    private void setHttpFail(int index) {
        switch (index) {
            case 0:
                if (sb_voice_set.isChecked()) {
                    sb_voice_set.setChecked(false);
                } else {
                    sb_voice_set.setChecked(true);
                }
                break;
            case 1:
                if (sb_shock_set.isChecked()) {
                    sb_shock_set.setChecked(false);
                } else {
                    sb_shock_set.setChecked(true);
                }
                break;
            case 2:
                if (sb_logistics_set.isChecked()) {
                    sb_logistics_set.setChecked(false);
                } else {
                    sb_logistics_set.setChecked(true);
                }
                break;
            case 3:
                if (sb_notice_set.isChecked()) {
                    sb_notice_set.setChecked(false);
                } else {
                    sb_notice_set.setChecked(true);
                }
                break;
            case 4:
                if (sb_assets_set.isChecked()) {
                    sb_assets_set.setChecked(false);
                } else {
                    sb_assets_set.setChecked(true);
                }
                break;
        }
    }
}
