/*
 * The settings screen wires each row to an account, binding, cache, font, about or upgrade action.
 * onCreate asks the view model for an update check and the third-party bind list, then initViews
 * attaches the observers and click handlers that consume those results. Each bind-list emission
 * relabels the WeChat, QQ and Weibo rows and re-registers their click handlers. A bind or unbind
 * goes through bindThirdAccount, which calls DefaultApi and, on success, asks the view model for
 * the list again, closing the loop. Logout and cancellation visibility follows UserSaved.isLogin
 * and is refreshed on every resume.
 */
package com.welmenia.media.center.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.tools.PictureFileUtils
import com.welmenia.media.center.R
import com.welmenia.media.center.databinding.CenterActivitySettingsBinding
import com.welmenia.media.center.viewmodels.SettingsViewModel
import com.welmenia.media.coroutines.onClick
import com.welmenia.media.extensions.longToast
import com.welmenia.media.extensions.runOnUIThread
import com.welmenia.media.extensions.throttleClick
import com.welmenia.media.extensions.toast
import com.welmenia.media.extensions.toText
import com.welmenia.media.extensions.viewBinding
import com.welmenia.media.global.GlobalConfig
import com.welmenia.media.model.ThirdBindStatus
import com.welmenia.media.provider.center.startAbout
import com.welmenia.media.provider.center.startAccountCancellation
import com.welmenia.media.provider.center.startAccountSettings
import com.welmenia.media.provider.center.startAccountType
import com.welmenia.media.provider.center.startChangePassword
import com.welmenia.media.provider.center.startChangePhone
import com.welmenia.media.provider.center.startContainer
import com.welmenia.media.provider.center.startDesktopPromote
import com.welmenia.media.provider.center.startGroupAccount
import com.welmenia.media.provider.center.startRootOptimize
import com.welmenia.media.style.api.DefaultApi
import com.welmenia.media.style.base.BaseActivity
import com.welmenia.media.style.common.ThirdBind
import com.welmenia.media.style.share.thirdLoginCallback
import com.welmenia.media.style.ui.dialog.DialogManager
import com.welmenia.media.style.ui.popup.withLogin
import com.welmenia.media.style.upgrade.UpgradeHelper
import com.welmenia.media.style.utils.sobey.annotations.PageTypeWhitelist
import com.welmenia.media.style.utils.tracker.AttModel
import com.welmenia.media.style.utils.tracker.StatisticsManager
import com.welmenia.media.style.utils.tracker.annotations.PageWhitelist
import com.welmenia.media.utils.FileSizeUtils
import com.welmenia.media.utils.StorageUtils
import com.welmenia.media.utils.UserSaved
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@PageTypeWhitelist
@PageWhitelist
class SettingsActivity : BaseActivity(R.layout.center_activity_settings) {

    val binding: CenterActivitySettingsBinding by viewBinding()

    val viewModel: SettingsViewModel by viewModels()

    /**
     * Both view model requests start before initViews registers its observers; LiveData hands its
     * latest value to an observer added later, so a result that arrives first is still shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTitleBarLightCompat(binding.titleBar)
        viewModel.checkUpdate()
        viewModel.updateThirdBindStatus()
        initViews()
    }

    /**
     * Login state can change on another screen, such as after cancellation, so the two login-only
     * rows are re-checked each time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        binding.logout.isVisible = UserSaved.isLogin
        binding.cancellation.isVisible = UserSaved.isLogin
    }

    /**
     * Rows that need an account wrap their action in withLogin, while promote, account type, about
     * and font rows open directly.
     */
    private fun initViews() {
        binding.logout.isVisible = UserSaved.isLogin
        // 退出登录
        binding.logout.throttleClick {
            // Logout runs only after the user confirms; it then finishes this screen rather than
            // leaving account rows showing for a logged-out user.
            DialogManager.showMessageDialog(this@SettingsActivity,
                toText(R.string.center_logout_confirm), onConfirm = {
                    UserSaved.logout()
                    finish()
                })
        }
        binding.cancellation.isVisible = UserSaved.isLogin
        // 注销账号
        binding.cancellation.throttleClick {
            withLogin(this@SettingsActivity) { startAccountCancellation() }
        }
        // 账号修改
        binding.accountSettingsRoot.throttleClick {
            withLogin(this@SettingsActivity) { startAccountSettings() }
        }

        // 绑定第三方（微信、QQ、微博）
        thirdParty()

        // 团队账号
        binding.groupSettingsRoot.throttleClick {
            withLogin(this@SettingsActivity) { startGroupAccount(this@SettingsActivity) }
        }

        // 桌面推广
        binding.promoteSettingsRoot.throttleClick { startDesktopPromote() }
        // 账号类型
        binding.typeSettingsRoot.throttleClick { startAccountType() }
        // 修改手机号
        binding.changePhoneSettingsRoot.throttleClick {
            withLogin(this@SettingsActivity) { startChangePhone() }
        }
        // 修改密码
        binding.passwordSettingsRoot.throttleClick {
            withLogin(this@SettingsActivity) { startChangePassword() }
        }
        // 清除缓存
        deleteCache()
        // 关于我们
        binding.aboutSettingsRoot.onClick { startAbout() }
        // APP版本升级
        appUpdate()
        // 字号大小
        binding.fontSettingsRoot.throttleClick {
            startActivity(Intent(this@SettingsActivity, FontActivity::class.java))
        }

        // 隐藏 Root 优化入口
        binding.rootOptimize.isVisible = false
        binding.rootOptimize.throttleClick { startRootOptimize() }
    }

    private fun thirdParty() {
        // The handlers are re-registered inside the observer so each lambda captures the newest
        // list; a handler from an older emission would decide bind versus unbind from stale
        // status.
        viewModel.thirdBindLiveData.observe(this) { thirdBindStatuses ->
            updateThirdBindStatus(thirdBindStatuses)
            // 微信
            binding.wxSettingsRoot.throttleClick {
                // Both callbacks re-request the bind list, which produces a new emission and so
                // relabels the row, and they record the change as bind or unbind for statistics.
                bindThirdAccount("weixin",
                    ThirdBind.isBindByType(thirdBindStatuses, "weixin"),
                    bindAction = {
                        viewModel.updateThirdBindStatus()
                        StatisticsManager.instance
                            .trackerUserUpdate(listOf(AttModel.WX(getString(R.string.center_bind))))
                    },
                    unBindAction = {
                        viewModel.updateThirdBindStatus()
                        StatisticsManager.instance
                            .trackerUserUpdate(listOf(AttModel.WX(getString(R.string.center_unbind))))
                    }
                )
            }
            // QQ
            binding.qqSettingsRoot.isVisible = GlobalConfig.isAuthQQ
            binding.qqSettingsRoot.throttleClick {
                bindThirdAccount("qq", ThirdBind.isBindByType(thirdBindStatuses,
                    "qq"), bindAction = {
                    viewModel.updateThirdBindStatus()
                    StatisticsManager.instance
                        .trackerUserUpdate(listOf(AttModel.QQ(getString(R.string.center_bind))))
                }, unBindAction = {
                    viewModel.updateThirdBindStatus()
                    StatisticsManager.instance
                        .trackerUserUpdate(listOf(AttModel.QQ(getString(R.string.center_unbind))))
                })
            }
            // 微博
            binding.wbSettingsRoot.isVisible = GlobalConfig.isAuthWeibo
            binding.wbSettingsRoot.throttleClick {
                bindThirdAccount("weibo",
                    ThirdBind.isBindByType(thirdBindStatuses, "weibo"),
                    bindAction = {
                        viewModel.updateThirdBindStatus()
                        StatisticsManager.instance
                            .trackerUserUpdate(listOf(AttModel.Weibo(getString(R.string.center_bind))))
                    },
                    unBindAction = {
                        viewModel.updateThirdBindStatus()
                        StatisticsManager.instance.trackerUserUpdate(listOf(AttModel.Weibo(
                            getString(R.string.center_unbind))))
                    }
                )
            }
        }
    }

    /**
     * isBind chooses the branch: true confirms and unbinds, false starts a third-party login and
     * binds the returned identity. openType must be "weixin", "qq" or "weibo"; any other value
     * yields an empty confirm message or an empty platform name.
     */
    fun bindThirdAccount(
        openType: String, isBind: Boolean,
        bindAction: () -> Unit,
        unBindAction: () -> Unit
    ) {
        if (isBind) {// 已绑定
            val msg = when (openType) {
                "weixin" -> getString(R.string.center_unbind_wechat_confirm)
                "qq" -> getString(R.string.center_unbind_qq_confirm)
                "weibo" -> getString(R.string.center_unbind_weibo_confirm)
                else -> ""
            }
            DialogManager.showMessageDialog(this@SettingsActivity, msg,
                onConfirm = {
                    lifecycleScope.launch {
                        // The loading dialog opens when the flow starts and closes in
                        // onCompletion, which runs on normal end, error or cancellation, so it
                        // does not stay up after a failure.
                        DefaultApi.unBindThirdPartyInfo(openType)
                            .onStart { DialogManager.showLoadingDialog(this@SettingsActivity) }
                            .onCompletion { DialogManager.dismissLoadingDialog() }
                            .collectLatest {
                                // Success needs both the isSuccess flag and code 0; any other
                                // response shows the server's message and skips unBindAction,
                                // leaving the list unchanged.
                                if (it.isSuccess && it.code == 0) {
                                    ToastUtils.showShort(R.string.center_txt_cancel_bind_success)
                                    unBindAction()
                                } else {
                                    toast(it.msg)
                                }
                            }
                    }
                }
            )
        } else {
            // 未绑定
            val platform = when (openType) {
                "weixin" -> "Wechat"
                "qq" -> "QQ"
                "weibo" -> "SinaWeibo"
                else -> ""
            }
            // The SDK platform name differs from the API's openType, for example "weibo" becomes
            // "SinaWeibo"; the callback returns the identity fields passed on to the bind request.
            platform.thirdLoginCallback { openId, openName, avatar, unionid ->
                if (UserSaved.isLogin) {
                    lifecycleScope.launch {
                        DefaultApi.bindThirdPartyInfo(
                            openId, openType, openName, avatar, unionid)
                            .onStart { DialogManager.showLoadingDialog(this@SettingsActivity) }
                            .onCompletion { DialogManager.dismissLoadingDialog() }
                            .collectLatest {
                                if (it.isSuccess && it.code == 0) {
                                    bindAction()
                                } else {
                                    toast(it.msg)
                                }
                            }
                    }
                } else {
                    // Without a logged-in user nothing is bound here; the openId is handed on
                    // under the key "userId" together with the openType.
                    startContainer {
                        putString("userId", openId)
                        putString("openType", openType)
                    }
                }
            }
        }
    }

    /**
     * The size covers three cache directories and is computed once, when the views are set up, so
     * the label shows the size at screen open.
     */
    private fun deleteCache() {
        val appCacheSize = FileSizeUtils.getMultipleDirSize(
            StorageUtils.getDataImageCachePath(),
            StorageUtils.getDataImageManagerDiskCachePath(),
            StorageUtils.getPrivateCachePath())
        binding.cacheSizeTv.text = appCacheSize
        binding.cacheSettingsRoot.throttleClick {
            // Because && short-circuits, the image directories are emptied only if the private
            // cache was; any false stops the chain, and then the picture cache, label and toast
            // are skipped.
            val result =
                FileUtils.deleteAllInDir(StorageUtils.getPrivateCachePath()) &&
                    FileUtils.deleteAllInDir(StorageUtils.getDataImageCachePath()) &&
                    FileUtils.deleteAllInDir(StorageUtils.getDataImageManagerDiskCachePath())
            if (result) {
                PictureFileUtils.deleteAllCacheDirFile(this@SettingsActivity)
                // The label is set directly instead of being measured again, since all three
                // directories were just emptied.
                binding.cacheSizeTv.text = "0B"
                longToast(toText(R.string.center_clear_success))
            }
        }
    }

    private fun appUpdate() {
        // The text joins the new-version string, "V" and the version, such as "...V2.4.1" for
        // version "2.4.1", with a red bullet before it.
        viewModel.checkUpdateLiveData.observe(this) {
            binding.tvUpdateVersion.text = SpanUtils()
                .append(getString(R.string.center_update_new_version) + "V" + it.version)
                .setBullet(Color.RED, 14, 14).create()
        }
        // The click runs its own upgrade check through UpgradeHelper, independent of the result
        // already shown in the label.
        binding.updateSettingsRoot.throttleClick {
            lifecycleScope.launch {
                UpgradeHelper.checkUpgrade(this@SettingsActivity)
            }
        }
    }

    /**
     * runOnUIThread lets this be called from a non-main thread; each label shows center_bind when
     * the list contains that type, so a list with only "weixin" marks WeChat bound and QQ and
     * Weibo unbound.
     */
    private fun updateThirdBindStatus(list: List<ThirdBindStatus>) = runOnUIThread {
        binding.bindQQ.text = if (ThirdBind.isBindByType(list, "qq"))
            getString(R.string.center_bind) else getString(R.string.center_unbind)
        binding.bindWX.text = if (ThirdBind.isBindByType(list, "weixin"))
            getString(R.string.center_bind) else getString(R.string.center_unbind)
        binding.bindWB.text = if (ThirdBind.isBindByType(list, "weibo"))
            getString(R.string.center_bind) else getString(R.string.center_unbind)
    }
}
