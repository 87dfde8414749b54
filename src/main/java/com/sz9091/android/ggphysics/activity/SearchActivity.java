/*
 * Searches remote content by title and shows the matches in a paged list with pull-to-refresh and
 * load-more at the bottom. A submitted query, a pull-down refresh and an idle scroll at the last
 * row all lead into getListData, which requests one page and, on success, appends it or, for page
 * 1, replaces the list. The fields currentPage, isHasMoreData and searchTitle carry the paging
 * state between these callers. The refresh spinner also works as the in-flight flag that blocks a
 * second load-more. The ad object created in onCreate receives the activity's resume, pause and
 * destroy events.
 */
package com.sz9091.android.ggphysics.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.zennorel.android.sdk.publish.Scloth;
import com.sz9091.android.ggphysics.BaseActivity;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.adapter.MainCategoryAdapter;
import com.sz9091.android.ggphysics.config.GlobalConstant;
import com.sz9091.android.ggphysics.model.PhysicsContent;
import com.sz9091.android.ggphysics.util.AdCommonUtil;
import com.sz9091.android.ggphysics.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchActivity extends BaseActivity {


	SearchView mySearchView;

	RecyclerView recycleViewSearch;
	SwipeRefreshLayout swipeRefreshSearch;
	/**
	 * Starts false, so scroll-triggered loading stays off until a search or refresh sets it; it is
	 * cleared again when a page comes back empty.
	 */
	boolean isHasMoreData;
	String searchTitle = "";

	/**
	 * Adapter position of the last visible row, updated on every scroll and compared with the item
	 * count to detect the bottom of the list.
	 */
	int lastVisibleItem;
	MainCategoryAdapter adapter;
	LinearLayoutManager linearLayoutManager;
	List<PhysicsContent> contentItemModelList = new ArrayList<>();

	/**
	 * One-based number of the next page to request; only an accepted successful reply advances it,
	 * so a failed request retries the same page.
	 */
	int currentPage = 1;

	Scloth scloth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		adapter = new MainCategoryAdapter(this, contentItemModelList);

		swipeRefreshSearch = findViewById(R.id.swipeRefreshSearch);
		recycleViewSearch = findViewById(R.id.recycleViewSearch);

		swipeRefreshSearch.setColorSchemeResources(R.color.primary);
		swipeRefreshSearch.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts the current query from page 1, and its reply clears and refills
				// the list.
				currentPage = 1;
				isHasMoreData = true;
				getListData(searchTitle);
			}
		});

		recycleViewSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Load more only once scrolling has settled with the last adapter row visible and
				// no load is pending (its spinner shows).
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& lastVisibleItem + 1 == adapter.getItemCount()
						&& !swipeRefreshSearch.isRefreshing()) {
					// 重新获取更多数据
					if (isHasMoreData) {
						swipeRefreshSearch.setRefreshing(true);
						getListData(searchTitle);
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

				// Pull-to-refresh is enabled only while the first row is fully visible, so a
				// downward swipe in mid-list scrolls instead of starting a refresh.
				swipeRefreshSearch
						.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
			}
		});

		recycleViewSearch.setHasFixedSize(true);
		recycleViewSearch.setLayoutManager(linearLayoutManager);
		recycleViewSearch.setItemAnimator(new DefaultItemAnimator());
		recycleViewSearch.setAdapter(adapter);

		RelativeLayout adcontainer = findViewById(R.id.adcontainer);
		// The ad view is kept so the lifecycle callbacks below can forward to it; each of them
		// null-checks it before the call.
		scloth = AdCommonUtil.addAd(this, adcontainer);
	}

	@Override
	protected void onResume() {
		if (scloth != null) {
			scloth.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (scloth != null) {
			scloth.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (scloth != null) {
			scloth.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		MenuItem searchMenuItem = menu.findItem(R.id.action_search);
		mySearchView = (SearchView) searchMenuItem.getActionView();

		mySearchView.setQueryHint("输入要搜索的内容");

		mySearchView.setSubmitButtonEnabled(false);
		
		// Expands the search field at once instead of showing only its icon, and takes focus so
		// typing can start immediately.
		mySearchView.setIconified(false);
		mySearchView.setFocusable(true);
		mySearchView.requestFocusFromTouch();
		
		mySearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				Log.e("coder", "=====onQueryTextSubmit==query===" + query);

				// A new query resets paging to page 1 and shows the spinner; the spinner stays
				// until the reply or error arrives and blocks load-more until then.
				searchTitle  = query;
				isHasMoreData = true;
				currentPage = 1;
				swipeRefreshSearch.setRefreshing(true);
				getListData(searchTitle);
			
				// Returning false lets SearchView also run its default submit handling.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				Log.e("coder", "=====onQueryTextChange==newText===" + newText);
			
				
				return false;
			}
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up navigation behaves like Back; the event is still passed on to the superclass
			// afterwards.
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	private void getListData(String searchTitle) {

		BmobQuery<PhysicsContent> query = new BmobQuery<PhysicsContent>();

		query.addWhereContains("title",searchTitle);

		// Skip is (page − 1) × LIMIT, so page 3 starts after 2 × LIMIT rows and returns at most
		// LIMIT more.
		query.setSkip((currentPage - 1) * GlobalConstant.LIMIT);
		query.setLimit(GlobalConstant.LIMIT);
		// The page number is captured at request time so the reply can be checked against the
		// state that exists when it arrives.
		final int page = currentPage;
		query.findObjects(this, new FindListener<PhysicsContent>() {

			@Override
			public void onSuccess(List<PhysicsContent> object) {

				// A reply overtaken by a newer search or page is dropped.
				if (page != currentPage || !searchTitle.equals(SearchActivity.this.searchTitle)) {
					return;
				}

				// An empty page stops further load-more until the next search or refresh; the page
				// counter below still advances.
				if (object.size() == 0) {
					isHasMoreData = false;
				} else {
					isHasMoreData = true;
				}
				// Only page 1 clears the list, so the old results stay on screen until the first
				// page of a new query arrives.
				if (currentPage == 1) {
					contentItemModelList.clear();
				}
				for (PhysicsContent item : object) {
					// Each row gets a randomly chosen background from the shared image array.
					item.setImgRes(GlobalConstant.imgBgs[new Random().nextInt(GlobalConstant.imgBgs.length)]);
					contentItemModelList.add(item);
				}
				// Stopping the spinner also re-enables load-more, since the scroll listener
				// refuses to load while it is refreshing.
				swipeRefreshSearch.setRefreshing(false);
				adapter.notifyDataSetChanged();
				currentPage++;
			}

			@Override
			public void onError(int code, String msg) {
				// On error the list and page counter are left unchanged; only the message is
				// shown.
				swipeRefreshSearch.setRefreshing(false);
				ToastUtil.showMessage(SearchActivity.this, msg);
			}
		});
	}
}
