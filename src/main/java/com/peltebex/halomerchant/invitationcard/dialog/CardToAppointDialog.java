/*
 * Shows an appointment form with city, phone and verification-code rows, and hands taps to an
 * OnAppointListener instead of sending anything itself. initViews binds the views that initData
 * then fills and wires. initData reads the user name and city from preferences, builds a 60-second
 * resend timer, starts location and decides whether the code row is visible. startCountDown,
 * finishCountDown and stopCountDown are public so the owner can drive the resend timer and release
 * LocationHelper.
 */
package com.peltebex.halomerchant.invitationcard.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.common.AddressPrefs;
import com.peltebex.halomerchant.common.LocationHelper;
import com.peltebex.halomerchant.common.UserPrefs;

import library.base.dialog.DialogHelper;
import library.ui.util.PhoneFormatUtils;

public class CardToAppointDialog extends DialogHelper {


    private TextView cityText;
    private TextView submitButton;
    private TextView vercodeButton;
    private EditText phoneEdit;
    private EditText vercodeEdit;
    private LinearLayout vercodeLayout;
    private View dividerLine;
    private LinearLayout contentLayout;
    private ImageView closeButton;
    private LinearLayout cityLayout;
    /**
     * Read once in initData and passed unchanged as the last argument of submitAppointment.
     */
    private String userName;
    /**
     * City name read from AddressPrefs; it is shown in cityText and sent as the first argument of
     * submitAppointment.
     */
    private String haloName;

    /**
     * Created in initData and set to null by stopCountDown, so startCountDown and finishCountDown
     * must run between those two calls.
     */
    private CountDownTimer countDownTimer;

    /**
     * @param activity     上下文对象
     * @param listener     按钮点击回调事件监听对象
     */
    public CardToAppointDialog(Activity activity, String initialPhone, OnAppointListener listener) {
        super(activity, R.layout.dialog_card_to_appoint);
        // listener must be non-null, because the submit and code click handlers call it without a
        // check.
        this.listener = listener;
    }

    private String initialPhone;
    OnAppointListener listener;


    @Override
    protected void initViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_card_content);
        closeButton = (ImageView) view.findViewById(R.id.ivClose);
        cityLayout = (LinearLayout) view.findViewById(R.id.ll_choose_city);
        phoneEdit = (EditText) view.findViewById(R.id.et_pj_call);
        submitButton = (TextView) view.findViewById(R.id.tv_submit_appoint);
        vercodeButton = (TextView) view.findViewById(R.id.tv_btn_vercode);
        vercodeLayout = (LinearLayout) view.findViewById(R.id.ll_vercode);
        dividerLine = view.findViewById(R.id.line1);
        vercodeEdit = (EditText) view.findViewById(R.id.et_vercode);
        cityText = (TextView) view.findViewById(R.id.tv_city);
    }

    @Override
    protected void initData() {

        // userName and haloName are captured once here, so later preference changes do not reach
        // an open dialog.
        userName = UserPrefs.getUserValue("user_name");
        haloName = AddressPrefs.readValue("halo_name");
        cityText.setText(haloName);

        // Counts down 60 seconds, ticking every second. onTick shows whole seconds by integer
        // division, so 59,400 ms left reads as 59s.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                vercodeButton.setText("重新获取（" + millisUntilFinished / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                // Restores the resend button to its theme color, plain label and clickable state,
                // and unlocks the phone field that startCountDown locked.
                vercodeButton.setTextColor(ContextCompat.getColor(activity, R.color.app_theme_main_color));
                vercodeButton.setText("重新获取");
                vercodeButton.setClickable(true);
                phoneEdit.setEnabled(true);

                // Cancelling here also stops the timer when finishCountDown calls onFinish early,
                // so no later tick overwrites the restored label.
                countDownTimer.cancel();
            }
        };


        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code text is empty whenever the code row was hidden, because hideVercode
                // clears it.
                listener.submitAppointment(haloName, phoneEdit.getText().toString(), vercodeEdit.getText().toString(), userName);
            }
        });

        vercodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the tap; the countdown starts only when startCountDown is called.
                listener.sendVerifyCode(phoneEdit.getText().toString());
            }
        });


        // Location started here is released in stopCountDown through LocationHelper.destroy.
        LocationHelper.getInstance().startLocation();

        // With an initial phone, the code row follows the user's edits. With none, the row is
        // shown at once so a code can be requested.
        if (!TextUtils.isEmpty(initialPhone)) {
            phoneEdit.setText(initialPhone);
            phoneEdit.setSelection(initialPhone.length());
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The row appears only when the trimmed text differs from initialPhone and
                    // passes isValidPhone. For example, changing one digit of a valid number shows
                    // it, while restoring the original or typing an invalid number hides it and
                    // clears the code.
                    if (!initialPhone.equals(phoneEdit.getText().toString().trim())) {
                        if (PhoneFormatUtils.isValidPhone(phoneEdit.getText().toString().trim())) {
                            showVercode();
                        } else {
                            hideVercode();
                        }
                    } else {
                        hideVercode();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            showVercode();
        }
    }

    /**
     * 展示验证码输入框
     */
    private void showVercode() {
        // The button, the input row and the divider change visibility together in both helpers.
        vercodeButton.setVisibility(View.VISIBLE);
        vercodeLayout.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏验证码输入框
     */
    private void hideVercode() {
        // GONE rather than INVISIBLE, so the hidden rows take no space in the layout.
        vercodeButton.setVisibility(View.GONE);
        vercodeLayout.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        vercodeEdit.setText("");
    }

    //开始倒计时
    public void startCountDown() {
        // Locks the button and the phone field for the countdown; onFinish undoes both.
        vercodeButton.setClickable(false);
        // This preset label covers the moment before the timer's first tick replaces it.
        vercodeButton.setText("重新获取（60s）");
        vercodeButton.setTextColor(ContextCompat.getColor(activity, R.color.a999999));
        phoneEdit.setEnabled(false);
        countDownTimer.start();
    }

    //结束倒计时
    public void stopCountDown() {
        // Releases the location started in initData as well as the timer. Nulling the timer lets a
        // repeated call skip the cancel.
        LocationHelper.getInstance().destroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void finishCountDown() {
        // Runs onFinish directly, which restores the button and phone field at once and cancels
        // the running timer.
        countDownTimer.onFinish();
    }


    /**
     * Callback for the two actions the dialog delegates: requesting a code for a number, and
     * submitting the city, phone, code and user name.
     */
    public interface OnAppointListener {
        //发送验证码
        void sendVerifyCode(String mobile);

        //预约提交
        void submitAppointment(String haloName, String phone, String vercode, String userName);
    }
}
