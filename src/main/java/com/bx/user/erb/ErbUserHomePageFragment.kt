/*
 * initView resolves whose page this is, then shows or hides the edit and setting buttons and sets
 * up the three-column statistics grid. It then puts the works fragment for that uid into its
 * container. initData binds the view model's user info and statistics to the views, and onResume
 * asks for both. The follow button calls the common view model and, once the call is done, flips
 * the local follow flag and label and reloads the statistics.
 */
package com.bx.user.erb

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.repository.UserManager
import com.bx.repository.erb.ErbCommonViewModel
import com.bx.user.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.base.BaseFragment

/**
 * A user's home page (route /user/userHomePage/fragment, arguments uid and showBack): the user's
 * avatar, name and number, the statistics row, and their works and liked voices
 * ([ErbUserSelfFragment]). One's own page offers editing the profile and the settings; another
 * user's page offers following them and a chat.
 */
@Route(path = "/user/userHomePage/fragment")
class ErbUserHomePageFragment : BaseFragment() {

    /**
     * Both view models are scoped to this fragment, so they are not shared with the host activity.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ErbianUserViewModel::class.java) }
    private val commonViewModel by lazy { ViewModelProvider(this).get(ErbCommonViewModel::class.java) }
    private val statisticAdapter = ErbUserStatisticAdapter()
    private var uid = ""

    override fun getLayoutId(): Int = R.layout.fragment_erb_user_home_page

    override fun shouldShowToolbar(): Boolean = false

    override fun initView() {
        super.initView()
        // The main tab passes the signed-in uid; an empty one means one's own page too.
        uid = arguments?.getString("uid").takeUnless { it.isNullOrEmpty() } ?: UserManager.getInstance().uid ?: ""
        // For example, with no uid argument and no signed-in user, uid is "" here.
        val self = UserManager.getInstance().isSameUid(uid)
        val root = requireView()
        // The layout has to hold every view looked up with !!, or initView throws.
        root.findViewById<View>(R.id.tvBack)!!.apply {
            // A missing showBack argument hides the back button.
            visibility = if (arguments?.getBoolean("showBack") == true) View.VISIBLE else View.GONE
            setOnClickListener { goBack() }
        }
        root.findViewById<View>(R.id.tvEditProfile)!!.apply {
            visibility = if (self) View.VISIBLE else View.GONE
            setOnClickListener { ARouter.getInstance().build("/user/edit").navigation() }
        }
        root.findViewById<View>(R.id.tvSetting)!!.apply {
            visibility = if (self) View.VISIBLE else View.GONE
            setOnClickListener { ARouter.getInstance().build("/setting/entry").navigation() }
        }
        root.findViewById<RecyclerView>(R.id.rvStatistic)!!.apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = statisticAdapter
        }
        // replace leaves a single works fragment in the container, even when initView runs again.
        childFragmentManager.beginTransaction()
            .replace(R.id.userWorksContainer, ErbUserSelfFragment.newInstance(uid))
            .commit()
    }

    override fun initData() {
        super.initData()
        val self = UserManager.getInstance().isSameUid(uid)
        viewModel.userInfo.observe(viewLifecycleOwner, Observer { info ->
            val root = view ?: return@Observer
            root.findViewById<YppImageView>(R.id.yivUserAvatar)!!.setCircle().load(info?.avatar)
            root.findViewById<TextView>(R.id.tvUserNickname)!!.text = info?.nickname
            // A showNo of 123 shows "ID:123"; with none the text is cleared.
            root.findViewById<TextView>(R.id.tvUserShowNo)!!.text = info?.showNo?.let { "ID:$it" }
            val follow = root.findViewById<TextView>(R.id.tvUserFollow)!!
            // Hidden on one's own page and until the info has loaded.
            follow.visibility = if (self || info == null) View.GONE else View.VISIBLE
            follow.text = getString(if (info?.followed() == true) R.string.erb_user_followed else R.string.erb_user_follow)
            follow.setOnClickListener {
                // The state is read at tap time from this emission's info, and done flips it. A
                // followed user gets unfollowUser, then followFromMe false and the follow label.
                val followed = info?.followed() == true
                val done = {
                    info?.relation?.followFromMe = !followed
                    follow.text = getString(if (followed) R.string.erb_user_follow else R.string.erb_user_followed)
                    viewModel.loadUserStatistic(uid)
                }
                if (followed) commonViewModel.unfollowUser(uid, 1, done) else commonViewModel.followUser(uid, 1, done)
            }
            val chat = root.findViewById<View>(R.id.tvUserChat)!!
            // Chat shows only on another user's page that has an IM scheme.
            chat.visibility = if (self || info?.relation?.imScheme.isNullOrEmpty()) View.GONE else View.VISIBLE
            chat.setOnClickListener { ARouter.getInstance().build(info?.relation?.imScheme).navigation() }
        })
        // A null statistic passes null as the grid's data.
        viewModel.statistic.observe(viewLifecycleOwner, Observer { statistic ->
            statisticAdapter.setNewData(statistic?.statisticList)
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on each return, so a saved profile or a follow made elsewhere shows.
        viewModel.loadUserInfo(uid)
        viewModel.loadUserStatistic(uid)
    }
}
