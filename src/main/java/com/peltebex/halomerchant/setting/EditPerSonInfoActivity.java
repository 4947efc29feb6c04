/*
 * Edits either the user's name or position, chosen by the "type" extra, and returns the updated
 * UserData to the caller. setupContent reads the UserData and type from the intent, sets the
 * title, and pre-fills the edit field. In position mode it also fills the shared positions list
 * with three fixed tags shown in a FlowTagLayout. Tapping a tag marks it as the only selected one
 * and passes its text to setTextAndSelectEnd. The confirm button validates the trimmed editText
 * content, writes it into the matching UserData field, and finishes with result code 8194,
 * returning the data under EXTRA_USER_BEAN.
 */
package com.peltebex.halomerchant.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseSmartActivity;
import com.peltebex.halomerchant.login.bean.UserData;
import com.peltebex.halomerchant.setting.adapter.PositionAdapter;
import com.peltebex.halomerchant.setting.bean.PositionBean;

import java.util.ArrayList;
import java.util.List;

import library.view.flowtag.FlowTagLayout;
import library.view.flowtag.OnTagClickListener;

/**
 * 个人资料
 */
public class EditPerSonInfoActivity extends HaloBaseSmartActivity {
    private static final String REQUEST_COMMIT_INFO = "request_commit_info";
    private static final String EXTRA_TYPE = "type";
    private EditText editText;
    private TextView positionText;
    private ImageView clearButton;
    private String editType;
    /**
     * Extra key for the UserData. setupContent reads it back with getSerializableExtra and
     * dereferences it at once, so callers must pass a non-null, Serializable UserData.
     */
    public static final String EXTRA_USER_BEAN = "user_bean";
    /**
     * One of the two accepted values for the type extra. With any other non-null value no title is
     * set, and confirm returns the UserData unchanged. A null type fails at the switch.
     */
    public static final String EXTRA_EDIT_NAME = "edit_name";
    public static final String EXTRA_EDIT_POSITION = "edit_position";
    private UserData userData;
    private LinearLayout positionLayout;
    private FlowTagLayout flowTagLayout;
    private PositionAdapter positionAdapter;
    private PositionBean selectedPosition;
    /**
     * This list is handed to positionAdapter in initView, so setupContent and tag clicks change it
     * in place and then call notifyDataSetChanged to refresh the tags.
     */
    private List<PositionBean> positions = new ArrayList<>();


    /**
     * The caller chooses requestCode, but this screen always answers with result code 8194, which
     * the caller must check in onActivityResult.
     */
    public static void start(Activity activity, String type, UserData data, int requestCode) {
        Intent intent = new Intent(activity, EditPerSonInfoActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_USER_BEAN, data);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_edit_name);
    }

    @Override
    public void initView() {
        super.initView();
        editText = ViewUtil.findView(rootView, R.id.editName);
        positionText = ViewUtil.findView(rootView, R.id.etPosition);
        clearButton = ViewUtil.findView(rootView, R.id.imageDelete);
        positionLayout = ViewUtil.findView(rootView, R.id.llPosition);
        flowTagLayout = ViewUtil.findView(rootView, R.id.flagPosition);
        // The adapter is built while positions is still empty. Position mode fills the list later,
        // in setupContent.
        positionAdapter = new PositionAdapter(this, positions);
        flowTagLayout.setAdapter(positionAdapter);


    }

    @Override
    public void afterInit() {
        super.afterInit();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means text made only of spaces still hides the clear button.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        clearButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                editText.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });

        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {

                // Keeps single selection: the tapped index is flagged and every other entry is
                // cleared, so exactly one tag is selected after any tap within range.
                for (int i = 0; i < positions.size(); i++) {
                    if (i == position) {
                        positions.get(i).isSelected = true;
                        selectedPosition = positions.get(i);
                    } else {
                        positions.get(i).isSelected = false;
                    }
                }
                positionAdapter.notifyDataSetChanged();
                // Copies the tapped tag's text into the edit field, which is what confirm reads in
                // position mode.
                setTextAndSelectEnd(editText, selectedPosition.position);

            }
        });


        rightTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Both modes read editText, so in position mode a tapped tag only takes effect
                // through the text it put into the field.
                String nameStr = editText.getText().toString().trim();
                String PositionStr = positionText.getText().toString().trim();

                switch (editType) {
                    case EXTRA_EDIT_NAME:
                        // A name that is empty after trimming shows a toast and returns, leaving
                        // the screen open without setting a result.
                        if (TextUtils.isEmpty(nameStr)) {
                            ToastUtil.show(EditPerSonInfoActivity.this, "姓名不能为空");
                            return;
                        }
                        userData.username = nameStr;

                        break;
                    case EXTRA_EDIT_POSITION:
                        if (TextUtils.isEmpty(nameStr)) {
                            ToastUtil.show(EditPerSonInfoActivity.this, "职位不能为空");
                            return;
                        }
                        userData.position = nameStr;

                        break;
                }

                // setResult hands this intent back to whichever activity started the screen. The
                // component set on the intent does not affect where the result goes.
                Intent intent = new Intent(EditPerSonInfoActivity.this, PerSonInfoActivity.class);
                intent.putExtra(EXTRA_USER_BEAN, userData);
                setResult(8194, intent);
                finish();

            }
        });

    }


    @Override
    public void setupContent() {
        super.setupContent();
        // Read here rather than in initParams, but before the switch below, because both the title
        // and the pre-filled text depend on these values.
        userData = (UserData) getIntent().getSerializableExtra(EXTRA_USER_BEAN);
        editType = getIntent().getStringExtra(EXTRA_TYPE);
        String name = userData.username;
        String position = userData.position;
        switch (editType) {
            case EXTRA_EDIT_NAME:
                centerTitleView.setText(getResources().getString(R.string.person_name));
                positionLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(name)) {
                    editText.setText(name);
                    setTextAndSelectEnd(editText, name);
                }
                break;
            case EXTRA_EDIT_POSITION:
                centerTitleView.setText(getResources().getString(R.string.position));
                positionLayout.setVisibility(View.VISIBLE);
                // Clears the list before adding, so running setupContent again does not duplicate
                // the three tags.
                positions.clear();
                positions.add(new PositionBean("创始人"));
                positions.add(new PositionBean("总经理"));
                positions.add(new PositionBean("策划师"));
                positionAdapter.notifyDataSetChanged();

                if (!TextUtils.isEmpty(position)) {
                    editText.setText(position);
                    setTextAndSelectEnd(editText, position);
                }


                break;
        }

        rightTitleView.setText(getResources().getString(R.string.confirm));

    }

}
