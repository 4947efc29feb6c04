/*
 * Shows a contact list with sticky letter headers and a side index bar, and returns the contact
 * chosen by the user to the caller. A caller launches it with startForResult, which puts the
 * contacts into the intent. loadData then refills phoneUsers in place, and that list is shared by
 * the adapter, the header decoration and the index bar. Tapping confirm sends the adapter's
 * selected user back and closes the screen.
 */
package com.peltebex.halomerchant.order.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.View
import com.peltebex.app.listener.ClickListener
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.order.phone.bean.PhoneUser
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import kotlinx.android.synthetic.main.activity_phone_user.*
import java.io.Serializable

class PhoneUsersActivity : HaloBaseHttpAppActivity() {
    companion object {
        private const val KEY_PHONE_USERS = "phone_users"
        private const val KEY_DETAIL_TITLE = "detail_title"

        /**
         * 跳转
         * @param activity 当前的activity
         */
        @JvmStatic fun start(activity: Activity) {
            // No contacts are put into this intent, so loadData finds no extra and the list stays
            // empty.
            val i = Intent(activity, PhoneUsersActivity::class.java)
            activity.startActivity(i)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
        /**
         * 有返回的跳转
         * @param activity 当前的activity
         * @param phoneUsers 通讯录联系人
         */
        @JvmStatic fun startForResult(activity: Activity, phoneUsers: ArrayList<PhoneUser>?) {
            val i = Intent(activity, PhoneUsersActivity::class.java)
            i.putExtra(KEY_PHONE_USERS, phoneUsers)
            // The caller gets 4115 as the request code in onActivityResult, and 8200 as the result
            // code when confirm is tapped.
            activity.startActivityForResult(i, 4115)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

    }

    /**
     * This is a val that is cleared and refilled rather than replaced, so the adapter, decoration
     * and index bar all keep pointing at the same list.
     */
    private val phoneUsers = ArrayList<PhoneUser>()
    private var detailTitle: String? = null
    private var adapter: PhoneUserAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var suspensionDecoration: SuspensionDecoration? = null

    /**
     * The layout must be set before the other hooks touch the synthetic view properties such as
     * recycleView.
     */
    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_phone_user)
    }

    override fun setupContent() {
        super.setupContent()
        detailTitle = intent.getStringExtra(KEY_DETAIL_TITLE)
        centerTitleView.text = "通讯录"
        rightTitleView.text = "确认"
    }

    override fun initView() {
        super.initView()
        layoutManager = LinearLayoutManager(this)
        recycleView.layoutManager = layoutManager
        recycleView.itemAnimator = DefaultItemAnimator()
        recycleView.setHasFixedSize(true)
        adapter = PhoneUserAdapter(phoneUsers)
        recycleView.adapter = adapter
        // Header height and font size are converted from dp and sp to pixels. For example, at a
        // density of 2.0 the 31dp header becomes 62px.
        suspensionDecoration = SuspensionDecoration(this, phoneUsers)
                .setmTitleHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31f, resources.displayMetrics).toInt())
                .setColorTitleBg(resources.getColor(R.color.f1f1f1))
                .setTitleFontSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics).toInt())
                .setColorTitleFont(resources.getColor(R.color.a333333))
        suspensionDecoration?.let { recycleView.addItemDecoration(it) }
        (indexBar as IndexBar).setmPressedShowTextView(tvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager)
    }

    override fun loadData() {
        super.loadData()
        // This is null when the extra is absent, as it is after start(), or when a null list was
        // passed; the screen is then left unchanged.
        val users = intent.getSerializableExtra(KEY_PHONE_USERS)
        if (users != null) {
            phoneUsers.clear()
            phoneUsers.addAll(users as List<PhoneUser>)
            // updateSelectedPosition runs before notifyDataSetChanged, so the redraw uses its
            // result.
            adapter?.updateSelectedPosition(phoneUsers)
            adapter?.notifyDataSetChanged()
            // requestLayout makes the index bar redraw its letters for the new data.
            indexBar.setmSourceDatas(phoneUsers).requestLayout()
            suspensionDecoration?.setmDatas(phoneUsers)
        }
    }

    override fun afterInit() {
        super.afterInit()
        rightTitleView.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View?) {
                val data = Intent()
                // If no user is selected, the "user" extra is put as null.
                data.putExtra("user", adapter?.selectedUser as Serializable?)
                this@PhoneUsersActivity.setResult(8200, data)
                finish()
            }
        })
    }
}
