/*
 * Shows a preview of one share item passed in by another screen: its title, its images in a
 * three-column grid and one caption at a time, which the user can cycle through, copy or share.
 * start puts the item into the intent under "bean", initParams sets the layout and reads it back
 * into picsItem, and initView builds the screen only when that read succeeded. Taps on an image
 * open PhotoViewActivity with the URL list, whose order matches the grid. Sharing goes through
 * ShareImageUtil only when WeChat's package is installed, and a successful share also copies the
 * caption.
 */
package com.peltebex.halomerchant.sharepics

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.peltebex.app.extextview.RevealTextView
import com.peltebex.app.util.DensityUtil
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.basebean.ImageBean
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.sharepics.bean.SharePicsItem
import com.peltebex.halomerchant.sharepics.adapter2.SharePicsPreAdapter
import com.peltebex.halomerchant.sharepics.wechat.ShareImageUtil
import com.peltebex.halomerchant.view.DividerGridItemDecoration

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SharePicsPreviewActivity : HaloBaseHttpAppActivity() {
    companion object Launcher {
        /**
         * 启动当前activity
         */
        @JvmStatic
        fun start(context: Context, sharePicsItem: SharePicsItem) {
            // The item travels as a Serializable extra, so SharePicsItem has to stay serializable.
            val intent = Intent(context, SharePicsPreviewActivity().javaClass)
            // This key must match the one read back in readPicsItem.
            intent.putExtra("bean", sharePicsItem)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    private var sharePicsHelper: SharePicsDownloader? = null

    /**
     * Stays null when the intent has no "bean" extra, and then initView leaves the screen without
     * content or click handlers.
     */
    private var picsItem: SharePicsItem? = null
    /**
     * Only ever grows; taking it modulo the caption count cycles through them, e.g. with 3
     * captions an index of 4 shows content[1].
     */
    private var previewIndex = 0
    private var multiTypeAdapter = MultiTypeAdapter()
    private var items = Items()
    /**
     * Filled in the same order as items, so a position in the grid is also a position in this
     * list.
     */
    private var imageUrls: ArrayList<String> = ArrayList()

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_share_pics_preview)
        //从上一个界面获取数据
        readPicsItem()
    }

    /**
     * 从 intent 中读取要预览的数据
     */
    private fun readPicsItem() {
        if (intent.getSerializableExtra("bean") != null) {
            picsItem = intent.getSerializableExtra("bean") as SharePicsItem
        }

    }

    override fun initView() {
        centerTitleView.text = "预览"
        if (picsItem != null) {
            findViewById<TextView>(R.id.tv_title).text = picsItem?.title
            val mLayoutManager = GridLayoutManager(this, 3)
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
            multiTypeAdapter.register(ImageBean().javaClass, (SharePicsPreAdapter(object : SharePicsPreAdapter.ImageSelectListener {
                override fun onImageSelected(bean: ImageBean) {
                    // indexOf gives the first equal element, so if two images compare equal, both
                    // open at the first one's position.
                    PhotoViewActivity.start(this@SharePicsPreviewActivity, imageUrls, items.indexOf(bean))
                }
            })))
            // The adapter shares this list, so the addAll below plus notifyDataSetChanged is
            // enough to show the images.
            multiTypeAdapter.setItems(items)
            val mDivider = DividerGridItemDecoration(this, DensityUtil.dp2px(this, 5.0f), R.color.white)
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(mDivider)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = multiTypeAdapter
            items.addAll(picsItem!!.images)
            for (image in picsItem!!.images){
                imageUrls.add(image.src)
            }
            multiTypeAdapter.notifyDataSetChanged()
            // After a 100 ms delay, shows the first caption; content must hold at least one entry
            // or the modulo cannot pick one.
            Handler().postDelayed(object : Runnable{
                override fun run() {
                    findViewById<RevealTextView>(R.id.tv_content).setAnimatedText(picsItem!!.content[previewIndex % picsItem!!.content.size])
                }
            },100)


            findViewById<TextView>(R.id.tv_change).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The index goes up at once, but it is read 500 ms later, so quick repeated
                    // taps all show the caption for the final count.
                    previewIndex += 1
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            findViewById<RevealTextView>(R.id.tv_content).setAnimatedText(picsItem!!.content[previewIndex % picsItem!!.content.size])
                        }
                    }, 500)

                }

            })
            findViewById<TextView>(R.id.tv_copy).setOnClickListener(object :View.OnClickListener {
                override fun onClick(view: View?) {
                  copyContentToClipboard()
                }
            })

            findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // 检查微信是否可用
                    if (isWeChatInstalled(this@SharePicsPreviewActivity)) {
                        //将结果中的文本组装到选中的数据源中
                        picsItem?.text = findViewById<RevealTextView>(R.id.tv_content).text.toString().trim()
                        // The caption on screen was trimmed and stored in picsItem.text just
                        // before this call, so the shared item carries what the user is looking
                        // at.
                        ShareImageUtil.shareImages(this@SharePicsPreviewActivity, picsItem, object : ShareImageUtil.ShareCallback {


                            override fun onStart() {
                                showTransparentLoading()
                            }

                            override fun onError() {
                                hideTransparentLoading()
                            }

                            override fun onFinish(success: Boolean) {
                                // Sent after every finished share, whether or not it succeeded,
                                // before the loading overlay is hidden.
                                BroadcastManager.getInstance().sendBroadcast(this@SharePicsPreviewActivity, "halo_houserefresh_pics_dynamic_data")
                                hideTransparentLoading()
                                if (success) {//复制文案到剪贴板
                                    copyContentToClipboard()
                                }
                            }

                        })
                    } else {
                        ToastUtil.show(this@SharePicsPreviewActivity, "请先安装微信")
                    }
                }
            })
        }
    }

    // 检查微信是否安装
    private fun isWeChatInstalled(context: Context): Boolean {
        // Goes through every installed package and stops at the first exact match with WeChat's
        // package name; a null list counts as not installed.
        var installWechat = false
        val packageInfos = context.packageManager.getInstalledPackages(0)
        if (packageInfos != null) {
            for (i in packageInfos.indices) {
                val pn = packageInfos[i].packageName
                if (pn == "com.tencent.mm") {
                    installWechat = true
                    break
                }
            }
        }
        return installWechat
    }
    /**
     * 复制文案到剪贴板
     */
    private fun copyContentToClipboard(){
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the caption as plain text with a null label, so the clipboard gets whatever the
        // reveal view holds at that moment.
        cmb.setPrimaryClip(ClipData.newPlainText(null, findViewById<RevealTextView>(R.id.tv_content).text))
        val copiedText = if (cmb.hasPrimaryClip())
            cmb.primaryClip!!.getItemAt(0).text
        else
            ""
        ToastUtil.show(this@SharePicsPreviewActivity, "已复制到粘贴板")
    }


}
