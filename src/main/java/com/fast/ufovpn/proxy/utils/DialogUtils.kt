/*
 * Builds the app's modal prompts on DialogX CustomDialog: each one inflates a single layout and
 * wires its buttons inside onBind. The announcement and update dialogs read their text from the
 * shared Constants fields. They clear those fields once handled, so a later call returns early and
 * shows nothing. Button handlers dismiss the dialog and report the user's choice through
 * FireBaseUtils.logEvent.
 */
package com.fast.ufovpn.proxy.utils

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.coorchice.library.SuperTextView
import com.fast.ufovpn.proxy.R
import com.cyrizo.superfree.utils.MarketTools
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView

object DialogUtils {
    /**
     * Shows nothing unless Constants.announcement is set. Entry 0 gives the title, 1 the body, 2
     * the button label and 3 the link passed to click, each read from position [0] of its entry.
     * The dialog is not cancelable, so the field is cleared only through the button.
     */
    fun showAnnouncementDialog(activity: AppCompatActivity,click: (String)-> Unit){
        if(Constants.announcement==null){
            return
        }
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_announcement) {
            override fun onBind(dialog: CustomDialog, v: View) {
                FireBaseUtils.logEvent(FireBaseUtils.announcement_show)
                v.findViewById<TextView>(R.id.title).text=Constants.announcement!![0][0]
                v.findViewById<TextView>(R.id.content).text=Constants.announcement!![1][0]
                v.findViewById<SuperTextView>(R.id.button).apply {
                    text=Constants.announcement!![2][0]
                    setOnClickListener {
                        val link=Constants.announcement!![3][0]
                        click(link)
                        dialog.dismiss()
                        // Cleared after the click rather than on show, so an announcement the user
                        // never acted on is offered again on the next call.
                        Constants.announcement=null
                        FireBaseUtils.logEvent(FireBaseUtils.announcement_jump)
                    }
                }

            }
        }).setCancelable(false)
            .setMaskColor(activity.getColor(R.color.black50))
    }

    /**
     * Clicking disconnect runs the caller's callback before dismissing. Cancel only dismisses and
     * logs the close event. Because the dialog is cancelable, a back press or outside tap also
     * closes it, with no event logged.
     */
    fun showDisConnectDialog(activity: AppCompatActivity,disConnect: ()-> Unit){
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_disconnect) {
            override fun onBind(dialog: CustomDialog, v: View) {
                FireBaseUtils.logEvent(FireBaseUtils.disboard_pop_show)
                v.findViewById<SuperTextView>(R.id.cancel).setOnClickListener {
                    dialog.dismiss()
                    FireBaseUtils.logEvent(FireBaseUtils.disboard_pop_close)
                }
                v.findViewById<SuperTextView>(R.id.disconnect).setOnClickListener {
                    disConnect()
                    dialog.dismiss()
                }
            }
        }).setAlign(CustomDialog.ALIGN.CENTER)
            .setCancelable(true)
    }

    fun showForBiddenConnectDialog(activity: AppCompatActivity){
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_forbiden) {
            override fun onBind(dialog: CustomDialog, v: View) {
                v.findViewById<SuperTextView>(R.id.cancel).setOnClickListener {
                    dialog.dismiss()
                }
            }
        }).setMaskColor(activity.getColor(R.color.black50))
    }

    /**
     * The dialog has no button, so the returned handle is how a caller closes it from code.
     */
    fun showHintDialog(activity: AppCompatActivity,msg: String):CustomDialog{
        return CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_hint) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.findViewById<TextView>(R.id.text)?.text=msg
            }
        }).setAlign(CustomDialog.ALIGN.CENTER)
    }

    /**
     * Returns false without showing anything when no version data is set. Otherwise it returns
     * true as soon as the dialog is shown, before the user picks either button.
     */
    fun showUpDateDialog(activity: AppCompatActivity): Boolean {
        if(Constants.version==null){
            return false
        }
        var isForceUpdate=false
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_up_date) {
            override fun onBind(dialog: CustomDialog, v: View) {
                FireBaseUtils.logEvent(FireBaseUtils.update_show)
                v.findViewById<TextView>(R.id.title).text=Constants.version!![0].data[0]
                val cancel = v.findViewById<SuperTextView>(R.id.cancel)
                v.findViewById<TextView>(R.id.content).text=Constants.version!![0].data[2]
                // When data[1] is exactly "//", the update counts as forced: onDismiss then leaves
                // Constants.version set, so the next call shows the dialog again. Any other value
                // lets onDismiss clear it.
                isForceUpdate=Constants.version!![0].data[1]=="//"
                cancel.setOnClickListener {
                    dialog.dismiss()
                    val bundle = Bundle()
                    bundle.putString("ufotype", "close")
                    FireBaseUtils.logEvent(FireBaseUtils.update_result, bundle)
                }
                v.findViewById<SuperTextView>(R.id.upDate).setOnClickListener {
                    dialog.dismiss()
                    val packageName = activity.packageName
                    // Opens the store listing for this app's own package through MarketTools.
                    MarketTools.startGooglePlay(activity, packageName)
                    val bundle = Bundle()
                    bundle.putString("ufotype", "update")
                    FireBaseUtils.logEvent(FireBaseUtils.update_result, bundle)
                }
            }
        }).setMaskColor(activity.getColor(R.color.black50))
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>(){
                override fun onDismiss(dialog: CustomDialog?) {
                    if(!isForceUpdate){
                        Constants.version=null
                    }
                }
            })
        return true
        }
    }
