/*
 * Shows a scrolling list of courses, filtered to one user or one category when the launching
 * intent carries a uid or categoryId, with a navigation drawer for switching lists and opening
 * other screens. Pages are fetched by creating a CoursesProvider, registering it with the
 * DataManger singleton under its FILE_NAME, and then requesting data by that key. Pull-to-refresh
 * replaces the list from page 1, and the scroll listener's load-more callback appends the next
 * page. A drawer click installs a one-shot drawer listener and closes the drawer, so the action
 * runs in that listener's onDrawerClosed, which then restores the default listener. The drawer
 * header shows the logged-in user held by the SW singleton.
 */
package com.velvero.video.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvero.video.R;
import com.velvero.video.adapter.CheckUpdateAdapter;
import com.velvero.video.adapter.MainAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.data.CoursesProvider;
import com.velvero.video.data.DataManger;
import com.velvero.video.data.Notifier;
import com.velvero.video.listener.NavigationOpenClickListener;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.listener.RecyclerViewLoadMoreListener;
import com.velvero.video.model.entity.Course;
import com.velvero.video.model.entity.TabType;
import com.velvero.video.model.entity.Userinfo;
import com.velvero.video.util.ShipUtils;
import com.velvero.video.widget.RefreshLayoutUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerViewLoadMoreListener.OnLoadMoreListener {

    @Bind(R.id.main_toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.main_refresh_layout)
    protected SwipeRefreshLayout refreshLayout;
    @Bind(R.id.main_recycler_view)
    protected RecyclerView recyclerView;
    @Bind(R.id.main_layout_no_data)
    protected ViewGroup layoutNoData;

    @Bind(R.id.main_drawer_layout)
    protected DrawerLayout drawerLayout;
    @Bind(R.id.main_nav_img_avatar)
    protected ImageView imgAvatar;
    @Bind(R.id.main_nav_tv_login_name)
    protected TextView tvLoginName;
    @Bind(R.id.main_nav_tv_score)
    protected TextView tvScore;
    @Bind(R.id.main_nav_btn_logout)
    protected View btnLogout;
    @Bind({R.id.main_nav_btn_all, R.id.main_nav_btn_category})
    protected List<CheckedTextView> navMainItemList;

    private MainAdapter adapter;

    /**
     * The tab the list currently shows. MainItemDrawerListener compares against it to decide
     * whether a reload is needed.
     */
    private TabType currentTab = TabType.all;
    private int categoryId;
    private int uid;
    private String userName;
    private String categoryName;

    /**
     * The last page number loaded. It is 0 before the first non-empty result, is set to 1 by a
     * non-empty refresh, and goes up by one with each non-empty load-more.
     */
    private int currentPage = 0;
    /**
     * Page size sent to every CoursesProvider and to the scroll listener. After a refresh, a list
     * shorter than this clears the adapter's loading flag.
     */
    private int pre_page = 10;
    private List<Course> courseList = new ArrayList<>();

    private CoursesProvider coursesProvider;

    /**
     * Time in milliseconds of the back press that showed the exit toast. Its starting value of 0
     * makes the first qualifying press show the toast.
     */
    private long firstBackPressedTime = 0;
    private static final int REQUEST_LOGIN = 1024;
    private Userinfo userinfo;

    /**
     * Default drawer listener, reinstalled after each one-shot listener runs. It redraws the user
     * header every time the drawer opens.
     */
    private DrawerLayout.DrawerListener openDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            updateUserInfoViews();
        }
    };

    /**
     * The all tab reloads this list in place, while the category entry opens the category screen
     * instead.
     */
    private DrawerLayout.DrawerListener tabAllDrawerListener = new MainItemDrawerListener(TabType.all);
    private DrawerLayout.DrawerListener tabCategoryDrawerListener = new OtherItemDrawerListener(CategorysActivity.class);

    private DrawerLayout.DrawerListener cacheDrawerListener = new OtherItemDrawerListener(UserCacheActivity.class);
    private DrawerLayout.DrawerListener settingDrawerListener = new OtherItemDrawerListener(SettingActivity.class);
    private DrawerLayout.DrawerListener aboutDrawerListener = new OtherItemDrawerListener(AboutActivity.class);

    /**
     * When notified, rereads the current user from SW and redraws the header.
     */
    private Notifier notifier = new Notifier() {
        @Override
        public void notice() {
            userinfo = SW.getInstance().getSelf();
            updateUserInfoViews();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // A nonzero uid wins over categoryId because its check runs second and zeroes categoryId.
        // For example, categoryId 5 with uid 7 ends with categoryId 0 and the user tab. The uid =
        // 0 in the first branch is overwritten on the next line.
        categoryId = getIntent().getIntExtra("categoryId", 0);
        if (categoryId != 0) {
            uid = 0;
            currentTab = TabType.category;
        }
        uid = getIntent().getIntExtra("uid", 0);
        if (uid != 0) {
            categoryId = 0;
            currentTab = TabType.user;
        }
        userName = getIntent().getStringExtra("userName");
        categoryName = getIntent().getStringExtra("categoryName");
        // When both names are given, the category title is set last and is the one shown.
        if (userName != null) {
            toolbar.setTitle(userName + "的课程");
        }
        if (categoryName != null) {
            toolbar.setTitle(categoryName + "的课程");
        }

        drawerLayout.setDrawerShadow(R.drawable.navigation_drawer_shadow, Gravity.START);
        // setDrawerListener holds a single listener, which lets the click handlers swap in
        // one-shot listeners and later restore this one.
        drawerLayout.setDrawerListener(openDrawerListener);
        toolbar.setNavigationOnClickListener(new NavigationOpenClickListener(drawerLayout));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MainAdapter(this, courseList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(linearLayoutManager, this, pre_page));

        updateUserInfoViews();

        RefreshLayoutUtils.initOnCreate(refreshLayout, this);

        // The first load uses getData for page 1. A null or empty result leaves the list and
        // currentPage untouched and only stops the spinner.
        coursesProvider = new CoursesProvider(DataManger.getInstance().getRestAdapter(), uid, categoryId, 1, pre_page);
        DataManger.getInstance().addProvider(coursesProvider.FILE_NAME, coursesProvider);
        DataManger.getInstance().getData(coursesProvider.FILE_NAME, new OnLoadCompleteListener<List<Course>>() {
            @Override
            public void loadComplete(List<Course> data) {
                if (data != null && data.size() > 0) {
                    courseList.clear();
                    courseList.addAll(data);
                    notifyDataSetChanged();
                    currentPage = 1;
                }
                refreshLayout.setRefreshing(false);
            }
        });
        checkupdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        userinfo = SW.getInstance().getSelf();
        if (userinfo != null) {
            updateUserInfoViews();
        }
    }

    /**
     * With no user, the header shows a placeholder and a login prompt and hides logout. Otherwise
     * the second line shows the signature, falling back to the introduction when the signature is
     * empty.
     */
    private void updateUserInfoViews() {
        if (userinfo == null) {
            Picasso.with(this).load(R.drawable.ic_no_data).into(imgAvatar);
            tvLoginName.setText(R.string.click_avatar_to_login);
            tvScore.setText(null);
            btnLogout.setVisibility(View.GONE);
        } else {
            Picasso.with(this).load(userinfo.getAvatar()).placeholder(R.drawable.ic_no_data).into(imgAvatar);
            tvLoginName.setText(userinfo.getUser_name());
            tvScore.setText(TextUtils.isEmpty(userinfo.getSignature()) ? userinfo.getIntroduction() : userinfo.getSignature());
            btnLogout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Each refresh builds a new page-1 provider from the current uid and categoryId, so values
        // set by drawer clicks take effect here.
        coursesProvider = new CoursesProvider(DataManger.getInstance().getRestAdapter(), uid, categoryId, 1, pre_page);
        DataManger.getInstance().addProvider(coursesProvider.FILE_NAME, coursesProvider);
        DataManger.getInstance().refresh(coursesProvider.FILE_NAME, new OnLoadCompleteListener<List<Course>>() {
            @Override
            public void loadComplete(List<Course> data) {
                if (data != null && data.size() > 0) {
                    courseList.clear();
                    courseList.addAll(data);
                    notifyDataSetChanged();
                    currentPage = 1;
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The adapter decides whether another page may be fetched. Its loading flag is set and its
        // last position redrawn before the request, and the flag is cleared once a result arrives.
        if (adapter.canLoadMore()) {
            adapter.setLoading(true);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            coursesProvider = new CoursesProvider(DataManger.getInstance().getRestAdapter(), uid, categoryId, currentPage + 1, pre_page);
            DataManger.getInstance().addProvider(coursesProvider.FILE_NAME, coursesProvider);
            // The result passed to this refresh callback is ignored. The rows appended come from
            // the getData call that follows, under the same key.
            DataManger.getInstance().refresh(coursesProvider.FILE_NAME, new OnLoadCompleteListener<List<Course>>() {
                @Override
                public void loadComplete(List<Course> data) {
                }
            });
            DataManger.getInstance().getData(coursesProvider.FILE_NAME, new OnLoadCompleteListener<List<Course>>() {
                @Override
                public void loadComplete(List<Course> data) {
                    if (data != null && data.size() > 0) {
                        courseList.addAll(data);
                        // For example, with 20 courses shown and 10 returned, the list grows to 30
                        // and positions 20 to 29 are reported inserted. currentPage then moves
                        // from 2 to 3.
                        adapter.notifyItemRangeInserted(courseList.size() - data.size(), data.size());
                        currentPage++;
                    } else {
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                    }
                    adapter.setLoading(false);
                }
            });
        }
    }

    /**
     * Clears the adapter's loading flag when fewer than pre_page courses are held, for example 7
     * of 10. An empty list reveals the no-data layout, and a non-empty one hides it.
     */
    private void notifyDataSetChanged() {
        if (courseList.size() < pre_page) {
            adapter.setLoading(false);
        }
        adapter.notifyDataSetChanged();
        layoutNoData.setVisibility(courseList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The all and category items only install a drawer listener, so their effect happens after the
     * drawer finishes closing. The all item also zeroes uid and categoryId so the next refresh
     * fetches unfiltered courses. The ask item opens its web page at once and keeps the current
     * listener.
     */
    @OnClick({R.id.main_nav_btn_all, R.id.main_nav_btn_category, R.id.main_nav_btn_ask})
    public void onNavigationMainItemClick(CheckedTextView itemView) {
        switch (itemView.getId()) {
            case R.id.main_nav_btn_all:
                drawerLayout.setDrawerListener(tabAllDrawerListener);
                uid = 0;
                categoryId = 0;
                break;
            case R.id.main_nav_btn_category:
                drawerLayout.setDrawerListener(tabCategoryDrawerListener);
                break;
            case R.id.main_nav_btn_ask:
                ShipUtils.openInWebView(MainActivity.this, getString(R.string.ask_url), getString(R.string.tab_ask));
                break;
            default:
                drawerLayout.setDrawerListener(openDrawerListener);
                break;
        }
        // Checks the clicked item and unchecks the rest. Because ask is not in navMainItemList,
        // clicking it leaves both listed items unchecked.
        for (CheckedTextView navItem : navMainItemList) {
            navItem.setChecked(navItem.getId() == itemView.getId());
        }
        drawerLayout.closeDrawers();
    }

    /**
     * Each item installs the listener that starts its screen, then closes the drawer so that
     * listener fires.
     */
    @OnClick({R.id.user_detail_cache, R.id.main_nav_btn_setting, R.id.main_nav_btn_about})
    public void onNavigationItemOtherClick(View itemView) {
        switch (itemView.getId()) {
            case R.id.user_detail_cache:
                drawerLayout.setDrawerListener(cacheDrawerListener);
                drawerLayout.closeDrawers();
                break;
            case R.id.main_nav_btn_setting:
                drawerLayout.setDrawerListener(settingDrawerListener);
                drawerLayout.closeDrawers();
                break;
            case R.id.main_nav_btn_about:
                drawerLayout.setDrawerListener(aboutDrawerListener);
                drawerLayout.closeDrawers();
                break;
            default:
                drawerLayout.setDrawerListener(openDrawerListener);
                drawerLayout.closeDrawers();
                break;
        }

    }

    /**
     * Logs out only after the user confirms. Clearing userinfo resets the header immediately
     * instead of waiting for a notification, and cancel just closes the dialog.
     */
    @OnClick(R.id.main_nav_btn_logout)
    protected void onBtnLogoutClick() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.logout_tip)
                .setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SW.logout();
                        userinfo = null;
                        updateUserInfoViews();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }

    /**
     * When SW reports no session, opens login with REQUEST_LOGIN. Otherwise opens the detail
     * screen for the uid of the cached userinfo.
     */
    @OnClick(R.id.main_nav_layout_info)
    protected void onBtnInfoClick() {
        if (!SW.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("uid", userinfo.getUid());
            startActivity(intent);
        }
    }

    /**
     * Offers the login screen under the same request code as the header click. Cancel only closes
     * the dialog.
     */
    private void showNeedLoginDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.need_login_tip)
                .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivityForResult(intent, REQUEST_LOGIN);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            long secondClickTime = System.currentTimeMillis();
            if (secondClickTime - firstBackPressedTime > 2000 && uid == 0 && categoryId == 0) {
                Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
                firstBackPressedTime = secondClickTime;
            } else {
                finish();
            }
        }
    }

    protected void checkupdate() {
        // The Handler is created on the UI thread, so the update check runs there 2000 ms after
        // creation, unless the screen is finishing by then.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    new CheckUpdateAdapter(MainActivity.this, false).checkUpdate();
                }
            }
        };
        handler.postDelayed(r, 2000);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the key of the most recently created coursesProvider and detaches the SW
        // notifier.
        super.onDestroy();
        DataManger.getInstance().removeProvider(coursesProvider.FILE_NAME);
        SW.getInstance().removeSelfChangeNotifier(notifier);
    }

    /**
     * Drawer-close action for a main tab. When the chosen tab differs from the current one, it
     * resets to page 0, retitles the toolbar, and empties the list so the no-data layout shows. It
     * then reloads with the spinner visible. Choosing the tab already shown only restores the
     * default listener.
     */
    private class MainItemDrawerListener extends DrawerLayout.SimpleDrawerListener {
        private TabType tabType;

        protected MainItemDrawerListener(TabType tabType) {
            this.tabType = tabType;
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            if (tabType != currentTab) {
                currentTab = tabType;
                currentPage = 0;

                toolbar.setTitle(currentTab.getNameId());
                courseList.clear();
                notifyDataSetChanged();
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
            drawerLayout.setDrawerListener(openDrawerListener);
        }
    }

    /**
     * Drawer-close action that starts gotoClz and then restores the default listener, so each
     * click launches the screen once.
     */
    private class OtherItemDrawerListener extends DrawerLayout.SimpleDrawerListener {
        private Class gotoClz;

        protected OtherItemDrawerListener(Class gotoClz) {
            this.gotoClz = gotoClz;
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            startActivity(new Intent(MainActivity.this, gotoClz));
            drawerLayout.setDrawerListener(openDrawerListener);
        }
    }

}
