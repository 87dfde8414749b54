/*
 * Shows one PhysicsContent's HTML in a WebView and lets the user toggle it as a favorite in the
 * local database. The content comes either from the "data" extra or is fetched by objectId from
 * "data_id". showContent rewrites every img tag to call the page-side jsObj bridge with its index,
 * collecting the image addresses in imageList so JSObject can open PhotoViewActivity at that
 * picture. The favorite icon depends on content, so the menu is rebuilt after content arrives and
 * after each toggle.
 */
package com.sz9091.android.ggphysics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.sz9091.android.ggphysics.BaseActivity;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.photoview.PhotoViewActivity;
import com.sz9091.android.ggphysics.db.FavModelDao;
import com.sz9091.android.ggphysics.model.FavModel;
import com.sz9091.android.ggphysics.model.PhysicsContent;
import com.sz9091.android.ggphysics.util.IntentUtil;
import com.sz9091.android.ggphysics.util.ToastUtil;
import com.sz9091.android.ggphysics.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 内容详情：extra "data" 为 PhysicsContent，或 "data_id" 为其 objectId
 */
public class ContentDetailActivity extends BaseActivity {
    WebView webViewContent;
    PhysicsContent content;
    FavModelDao favModelDao;
    /**
     * Filled by showContent in tag order; index i matches the number the i-th rewritten tag passes
     * to openImage.
     */
    ArrayList<String> imageList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(IntentUtil.getIntentStringByKey(getIntent(), "TITLE"));
        favModelDao = new FavModelDao(this);
        webViewContent = findViewById(R.id.webViewContent);
        webViewContent.getSettings().setJavaScriptEnabled(true);
        webViewContent.getSettings().setDefaultTextEncodingName("utf-8");
        // Registers the bridge under the name jsObj, which the onclick handlers written by
        // showContent call.
        webViewContent.addJavascriptInterface(new JSObject(), "jsObj");

        content = (PhysicsContent) IntentUtil.getIntentObjectByKey(getIntent(), "data");
        if (content != null) {
            showContent();
        } else {
            // content stays null until this query returns, and the menu handlers check for that.
            getContentById(IntentUtil.getIntentStringByKey(getIntent(), "data_id"));
        }
    }

    private void getContentById(String id) {
        BmobQuery<PhysicsContent> query = new BmobQuery<PhysicsContent>();
        query.addWhereEqualTo("objectId", id);
        query.findObjects(this, new FindListener<PhysicsContent>() {
            @Override
            public void onSuccess(List<PhysicsContent> list) {
                // An empty result leaves content null and the page blank; only the first match is
                // used.
                if (list.size() > 0) {
                    content = list.get(0);
                    showContent();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.e("ContentDetailActivity", "==getContentById=" + code + ":" + msg);
            }
        });
    }

    /**
     * 每张图片加上点击事件，点击时按序号打开图片浏览
     */
    private void showContent() {
        Matcher matcher = Pattern.compile("<img\\b[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>",
                Pattern.CASE_INSENSITIVE).matcher(content.getContent());
        StringBuffer html = new StringBuffer();
        imageList.clear();
        while (matcher.find()) {
            // Example: <img src="a.png"> becomes <img onclick="jsObj.openImage(0)" src="a.png">,
            // because substring(4) drops the leading "<img". quoteReplacement keeps any $ or
            // backslash in the tag literal.
            matcher.appendReplacement(html, Matcher.quoteReplacement("<img onclick=\"jsObj.openImage("
                    + imageList.size() + ")\"" + matcher.group().substring(4)));
            // Added after the replacement, so the index written above equals this image's position
            // in the list.
            imageList.add(matcher.group(1));
        }
        matcher.appendTail(html);
        webViewContent.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
        // Rebuilds the menu so the favorite icon reflects content that may have arrived after the
        // first onCreateOptionsMenu.
        supportInvalidateOptionsMenu();
    }

    private boolean isFav() {
        FavModel favModel = favModelDao.findFavModelById(content.getObjectId());
        // A row with isVaild 0 counts as not favorited; removal is stored as that flag rather than
        // by deleting the row.
        return favModel != null && favModel.getIsVaild() == 1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_content_detail, menu);
        if (content != null && isFav()) {
            menu.findItem(R.id.action_fav).setIcon(R.drawable.ic_fav_on);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_fav && content != null) {
            // Toggles the state: a current favorite is rewritten with 0 and anything else with 1,
            // along with the content fields and the current time.
            int isVaild = isFav() ? 0 : 1;
            try {
                favModelDao.insertOrUpdate(new FavModel(content.getObjectId(), isVaild, content.getTitle(),
                        content.getDesc(), content.getContent(), System.currentTimeMillis()));
                if (isVaild == 1) {
                    ToastUtil.showSucessToastView(this, R.string.fav_add_success);
                } else {
                    ToastUtil.showMarkInfoToastView(this, R.string.fav_remove_success);
                }
            } catch (Exception e) {
                ToastUtil.showFailedToastView(this, R.string.fav_failed);
            }
            // Runs whether or not the write failed, redrawing the icon from what the database now
            // holds.
            supportInvalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    class JSObject {
        @JavascriptInterface
        public void openImage(int position) {
            Intent intent = new Intent(ContentDetailActivity.this, PhotoViewActivity.class);
            intent.putStringArrayListExtra(PhotoViewActivity.IMAGELIST_KEY, imageList);
            intent.putExtra(PhotoViewActivity.DEFAULT_POSITION, position);
            startActivity(intent);
        }
    }
}
