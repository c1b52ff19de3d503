/*
 * Shows the result screen after a VPN connect or disconnect. onCreateView inflates the binding and
 * then calls initData. initData reads the "connect_type" argument to choose between the success
 * view and the report view. It then fills the server, time and traffic fields from
 * UFOApplication.connectedCity, MainActivity.connectTime and Constants.rxTotal. The host may
 * register an OnResultFragmentListener, whose onClose is called from the back and more-server
 * buttons.
 */
package com.fast.ufovpn.proxy.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.fast.ufovpn.proxy.R
import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.databinding.FragmentResultBinding
import com.fast.ufovpn.proxy.ui.ChooseCityActivity
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.ui.ResultActivity
import com.fast.ufovpn.proxy.utils.Constants
import com.fast.ufovpn.proxy.utils.FormatTraffic
import com.fast.ufovpn.proxy.utils.IconUtils
import com.fast.ufovpn.proxy.utils.NetWorkUtils
import com.gyf.immersionbar.ImmersionBar

class ResultFragment : Fragment() {

    lateinit var mBinding: FragmentResultBinding

    lateinit var onResultListener: OnResultFragmentListener

    fun initData() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.color_100441)
            navigationBarColor(R.color.color_ECEEF3)
            fitsSystemWindows(true)
            init()
        }

        // A missing arguments bundle or key gives null, so the screen falls back to the Connect
        // layout.
        val connectType =
            arguments?.getSerializable("connect_type") ?: ResultActivity.ConnectType.Connect
        if (connectType == ResultActivity.ConnectType.Connect) {
            mBinding.resultImageView.setImageResource(R.mipmap.succeed)
            mBinding.disConnectedResultLayout.visibility = View.GONE
            mBinding.moreServer.visibility = View.VISIBLE
            mBinding.title.text = "Connected Successfully"
        } else {
            mBinding.resultImageView.setImageResource(R.mipmap.disconnected)
            mBinding.disConnectedResultLayout.visibility = View.VISIBLE
            mBinding.moreServer.visibility = View.GONE
            mBinding.title.text = "UFO Report"
        }

        mBinding.apply {
            // connectedCity must already be set when the view is created, because each !! throws a
            // NullPointerException on null.
            connectedServerIcon.setImageResource(IconUtils.getIconV2(UFOApplication.connectedCity!!.parentName))
            connectedServerName.text = UFOApplication.connectedCity!!.parentName
            connectedServerCity.text = UFOApplication.connectedCity!!.name
            connectedServerIp.text = UFOApplication.connectedCity!!.ip
            connectedTime.text = NetWorkUtils.formatTime(MainActivity.connectTime)
            // The byte total is converted to megabytes and rounded by FormatTraffic before the "
            // mb/s" suffix is appended.
            rxTotal.text =
                FormatTraffic.getDecimal(FormatTraffic.b2Mb(Constants.rxTotal)).toString() + " mb/s"
            // The button starts the city picker with "from"="result" and then asks the host to
            // close this screen.
            moreServer.setOnClickListener {
                val intent = Intent(activity, ChooseCityActivity::class.java)
                intent.putExtra("from", "result")
                startActivity(intent)
                // The listener is lateinit and is set only through setOnResultFragmentListener, so
                // calling it without this check would throw when no host registered one.
                if (this@ResultFragment::onResultListener.isInitialized)
                    onResultListener.onClose()
            }
            back.setOnClickListener {
                if (this@ResultFragment::onResultListener.isInitialized)
                    onResultListener.onClose()
            }
        }
    }

    interface OnResultFragmentListener {

        fun onClose()
    }

    companion object {
        /**
         * Builds a fragment whose arguments carry the enum under the same "connect_type" key that
         * initData reads.
         */
        fun showFragment(connectType: ResultActivity.ConnectType) {
            val resultFragment = ResultFragment()
            val bundle = Bundle()
            bundle.putSerializable("connect_type", connectType)
            resultFragment.arguments = bundle
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_result, container, false)
        // initData runs only after inflation because it writes straight into mBinding's views.
        initData()
        return mBinding.root
    }

    fun setOnResultFragmentListener(onResultListener: OnResultFragmentListener) {
        this.onResultListener = onResultListener
    }
}
