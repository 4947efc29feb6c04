/*
 * Fills two text views from a profile bean handed in by newInstance or updateInfo: one line per
 * non-empty fact, with the description below. Binding waits until initView2 has found the views,
 * so an update that arrives earlier only stores the bean, and initView2 shows it.
 */
package com.peltebex.halomerchant.personal.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseFragment;
import com.peltebex.halomerchant.personal.bean.PersonalInfoBean;
import com.peltebex.halomerchant.personal.bean.PersonalInfoData;

/**
 * 简介: the artisan's facts (city, company, age, height, weight, price, services, tags) and the
 * introduction text, from the profile already loaded by PersonalActivity.
 */
public class IntroFragment extends BaseFragment implements BasePersonalInterface {

    private PersonalInfoBean info;
    private View scrollView;
    private TextView factsView;
    private TextView descView;

    public static IntroFragment newInstance(PersonalInfoBean info) {
        IntroFragment fragment = new IntroFragment();
        // Kept in a field, not in the arguments bundle.
        fragment.info = info;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_intro;
    }

    @Override
    public void initView2() {
        scrollView = getView().findViewById(R.id.sv_intro);
        factsView = (TextView) getView().findViewById(R.id.tv_facts);
        descView = (TextView) getView().findViewById(R.id.tv_desc);
        bindInfo();
    }

    @Override
    public View getScrollView() {
        return scrollView;
    }

    public void updateInfo(PersonalInfoBean info) {
        this.info = info;
        bindInfo();
    }

    private void bindInfo() {
        // Before initView2 runs, factsView is still null.
        if (factsView == null || info == null || info.data == null) {
            return;
        }
        PersonalInfoData data = info.data;
        StringBuilder facts = new StringBuilder();
        appendFact(facts, "城市", data.city);
        appendFact(facts, "公司", data.company);
        appendFact(facts, "年龄", data.age);
        appendFact(facts, "身高", data.height);
        appendFact(facts, "体重", data.weight);
        appendFact(facts, "价格", data.price);
        appendFact(facts, "服务场次", data.service_num);
        appendFact(facts, "服务内容", data.service_content);
        appendFact(facts, "标签", data.tag);
        // Each fact ends with a newline, and trim drops the last one. With only the city "上海" set,
        // the result is "城市：上海".
        factsView.setText(facts.toString().trim());
        // Falls back to content when desc is null or empty.
        descView.setText(TextUtils.isEmpty(data.desc) ? data.content : data.desc);
    }

    private static void appendFact(StringBuilder facts, String label, String value) {
        // Null or empty values add no line at all, so missing facts leave no blank lines.
        if (!TextUtils.isEmpty(value)) {
            facts.append(label).append("：").append(value).append('\n');
        }
    }
}
