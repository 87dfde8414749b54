/*
 * Shows one question inside a WebView page and leaves rendering and option handling to that page.
 * newInstance packs the model, subject type and position into arguments. onCreateView turns the
 * model into ready-made strings, with placeholders for a missing answer, intention or explanation,
 * and then loads a bundled HTML page. The page pulls those strings through the JSObject bridge and
 * reports the tapped option back through optionClick. On resume, or when the pager makes it
 * visible, the fragment calls the page's showAnswer or hideAnswer depending on the host and the
 * recorded pick.
 */
package com.sz9091.android.ggphysics.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.QuestionActivity;
import com.sz9091.android.ggphysics.model.PhysicsQuestion;
import com.sz9091.android.ggphysics.util.log.LogUtil;

/**
 * 试题详情的Fragment
 *
 */

@SuppressLint("ValidFragment")
public class QuestionFragment2 extends Fragment {

	PhysicsQuestion examModel; //试题对象
	int position; //该fragment所在viewpager中的位置
	int subjectType; //科目类型

	WebView webView;

	/**
	 * Keeping the data in arguments, not fields, lets it survive when the system recreates the
	 * fragment with the implicit no-argument constructor.
	 */
	public static Fragment newInstance(PhysicsQuestion examModel,int subjectType,int position){
		QuestionFragment2 fragment = new QuestionFragment2();
		Bundle bundle = new Bundle();
		bundle.putSerializable("examModel",examModel);
		bundle.putInt("subjectType",subjectType);
		bundle.putInt("position",position);
		fragment.setArguments(bundle);
		return fragment;
	}

	String questionDesc = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Requires arguments to be present, which newInstance always ensures.
		examModel = (PhysicsQuestion) bundle.getSerializable("examModel");
		subjectType = bundle.getInt("subjectType");
        position = bundle.getInt("position");
		if(examModel!=null){
			if(!TextUtils.isEmpty(examModel.getTitle())){
				questionDesc = examModel.getTitle();
			}
			if(!TextUtils.isEmpty(examModel.getQa())){
				// Strips the letter label, e.g. "A.5N" becomes "5N", removing every occurrence of
				// "A." or "A、".
				qa = examModel.getQa().replace("A.", "").replace("A、", "");
			}
			if(!TextUtils.isEmpty(examModel.getQb())){
				qb = examModel.getQb().replace("B.", "").replace("B、", "");
			}
			if(!TextUtils.isEmpty(examModel.getQc())){
				qc = examModel.getQc().replace("C.", "").replace("C、", "");
			}
			if(!TextUtils.isEmpty(examModel.getQd())){
				qd = examModel.getQd().replace("D.", "").replace("D、", "");
			}
			if(!TextUtils.isEmpty(examModel.getAnswer())){
				answer = examModel.getAnswer();
			}else{
				// A missing answer becomes the placeholder text 暂无 rather than an empty string;
				// intention and explanation below follow the same rule.
				answer = "暂无";
			}
			if(!TextUtils.isEmpty(examModel.getIntention())){
				intention = examModel.getIntention();
			}else{
				intention = "暂无";
			}
			if(!TextUtils.isEmpty(examModel.getExplan())){
				explan = examModel.getExplan();
			}else{
				explan = "暂无";
			}
			// quesType 2 marks a question without any option text and 1 one with at least one; the
			// page reads it through getQuesType.
			if(TextUtils.isEmpty(examModel.getQa()) &&
					TextUtils.isEmpty(examModel.getQb()) &&
					TextUtils.isEmpty(examModel.getQc()) &&
					TextUtils.isEmpty(examModel.getQd())
					){
				quesType = 2;
			}else{
				quesType = 1;
			}
		}
		View view = inflater.inflate(R.layout.fragment_question_fragment2, container,false);
		initViews(view);
		return view;
	}


	/**
	 * 根据fragment的可见不可见判断隐藏或显示解析等view
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			judgeHideOrShowOnResume();
		}
	}


	/**
	 * 根据activity是否切换判断隐藏或显示解析等view
	 */
	@Override
	public void onResume() {
		LogUtil.d("jife","====QuestionFragment==onResume=====");
		judgeHideOrShowOnResume();
		super.onResume();
	}

	/**
	 * 判断隐藏或显示解析等view
	 */
	private void judgeHideOrShowOnResume() {
		LogUtil.d("jife", "=======QuestionFragment====judgeHideOrShowOnResume=======");
        // webView is null until onCreateView, and setUserVisibleHint can arrive earlier.
        if(webView!=null){
            if(getActivity() instanceof QuestionActivity){
                QuestionActivity questionActivity = (QuestionActivity)getActivity();
                if(questionActivity.isShowExplan()){
                    showExplan();
                }else{
                    // For an answered question the explanation appears only when the recorded pick
                    // differs from the model's answer (pick "A" with answer "C" shows it), while a
                    // matching pick hides it.
                    if(examModel!=null && examModel.isHasOp()){
                        try {
                            if(myAnswer.equals(examModel.getAnswer())){
                                hideExplan();
                            }else{
                                showExplan();
                            }
                        } catch (Exception e) {}
                    }else{
                        hideExplan();
                    }
                }
            }else{
                hideExplan();
            }
        }

	}

	/**
	 * Last option value reported by the page, empty until optionClick runs; it is not saved across
	 * recreation.
	 */
	String myAnswer = "";
	String answer = ""; //答案
	String explan = "";
	String intention = "";
	String qa = "";
	String qb = "";
	String qc = "";
	String qd = "";
	int quesType = 1;

	/**
	 * 初始化控件
	 * @param view
	 */
	private void initViews(View view) {
		webView = view.findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for the page's own script, the jsObj bridge and the
		// showAnswer/hideAnswer calls.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webView.requestFocus();
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// Returning true claims the alert, so the WebView shows no dialog for it.
				return true;
			}
		});


		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView instead of being handed to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		// Loads the page from the app assets; the page reads all question data through the
		// interface registered next.
		webView.loadUrl("file:///android_asset/gg.html");
		webView.addJavascriptInterface(new JSObject(),"jsObj");
	}

	/**
	 * 显示解析等内容
	 */
	public void showExplan(){
		webView.loadUrl("javascript:showAnswer()");
	}


	/**
	 * 隐藏解析等内容
	 */
	public void hideExplan(){
		webView.loadUrl("javascript:hideAnswer()");
	}


	/**
	 * 记录用户点击的答案
	 */
	private void judgeAnswer(String optionValue){
		// Reached from the page through optionClick, on the WebView's bridge thread rather than
		// the UI thread; it only stores values and touches no views.
		examModel.setIsHasOp(true);
		myAnswer = optionValue;
	}

	/**
	 * Only methods annotated with JavascriptInterface are callable from the page, and they return
	 * strings or ints so the values cross the bridge directly.
	 */
	class JSObject {
		@JavascriptInterface
		public void optionClick(String value){
			judgeAnswer(value);
		}

		@JavascriptInterface
		public String getQuestionDesc(){
			return questionDesc;
		}

		@JavascriptInterface
		public int getQuesType(){
			return quesType;
		}


		@JavascriptInterface
		public String getQa(){
			return qa;
		}
		@JavascriptInterface
		public String getQb(){
            return qb;
		}
		@JavascriptInterface
		public String getQc(){
            return qc;
		}
		@JavascriptInterface
		public String getQd(){
			return qd;
		}

		@JavascriptInterface
		public String getAnswer(){
			return answer;
		}

		@JavascriptInterface
		public String getIntention(){
			return intention;
		}

		@JavascriptInterface
		public String getExplan(){
			return explan;
		}

		@JavascriptInterface
		public int isOptioned(){
			// Returns 1 once an answer is recorded on the model, otherwise 0, including when there
			// is no model.
			if(examModel!=null && examModel.isHasOp()){
				return 1;
			}
			return 0;
		}

	}
}
