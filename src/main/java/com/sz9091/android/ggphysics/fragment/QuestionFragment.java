/*
 * Shows one multiple-choice physics question in the question pager and grades the first option the
 * user taps. The model arrives through the constructor or the fragment arguments. onCreateView
 * inflates and wires the views, and onActivityCreated fills them from the model; HTML fields with
 * images are re-rendered on a worker thread and handed back through imgHandler. A row tap flips
 * its radio button and passes through handlerClickAnswer into judgeAnswer, which advances the host
 * after one second on a right pick, or reveals the explanation and correct letter on a wrong one.
 * The model's hasOp flag locks the question after one answer and drives explanation visibility.
 */
package com.sz9091.android.ggphysics.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.QuestionActivity;
import com.sz9091.android.ggphysics.config.MsgWhatConstant;
import com.sz9091.android.ggphysics.model.PhysicsQuestion;
import com.sz9091.android.ggphysics.util.log.LogUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * 试题详情的Fragment
 *
 */

@SuppressLint("ValidFragment")
public class QuestionFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
	
	/**
	 * Message codes imgHandler routes on; setImage maps its slot number 0 to 6 onto these in
	 * declaration order: title, options A to D, explanation, intention.
	 */
	private static final int GET_TITLEIMG_MSGWHAT = 1001;
	private static final int GET_QAIMG_MSGWHAT = 1002;
	private static final int GET_QBIMG_MSGWHAT = 1003;
	private static final int GET_QCIMG_MSGWHAT = 1004;
	private static final int GET_QDIMG_MSGWHAT = 1005;
	private static final int GET_EXPLANIMG_MSGWHAT = 1006;
	private static final int GET_INTENTIONIMG_MSGWHAT = 1007;
	
	/**
	 * Row layouts around each option; these rows receive the taps, because initViews makes the
	 * radio buttons themselves unclickable.
	 */
	View lyQa;
	View lyQb;
	View lyQc;
	View lyQd;
	
	TextView tvQa;
	TextView tvQb;
	TextView tvQc;
	TextView tvQd;
	
	TextView tvExplan;
	TextView tvQuestion;
	
	
	RadioButton rbtnA; // A测选项
	RadioButton rbtnB; // B测选项
	RadioButton rbtnC; // C测选项
	RadioButton rbtnD; // D测选项
	ImageView imgQuestion; //题目图片
	TextView tvAnswer; // 答案
	TextView tvIntention; // 出题意图
	View lyExplan; // 解题思路布局
	View lyIntention; // 出题意图布局
	View lyChoice; // 选项布局
	
	/**
	 * A new player is created and set to loop in every initViews call and released in
	 * onDestroyView.
	 */
	MediaPlayer mediaPlayer;
	Button btnSubmit; // 提交答案按钮
	
	PhysicsQuestion examModel; //试题对象
	int position; //该fragment所在viewpager中的位置
	int subjectType; //科目类型
	/**
	 * Correct answer copied from the model in setData; judgeAnswer and showRightView compare
	 * against it, so it is null until setData has run.
	 */
	String answer; //答案
	
	/**
	 * No-argument constructor used when the system recreates the fragment; the model then comes
	 * back from the arguments in onCreateView.
	 */
	public QuestionFragment(){
	}
	
	/**
	 * 构造方法
	 * @param examModel 试题对象
	 * @param subjectType 科目类型
	 * @param position 该fragment所在viewpager中的位置
	 */
	public QuestionFragment(PhysicsQuestion examModel,int subjectType,int position){
		// The fields serve the first creation, and the model is also put into the arguments so it
		// survives recreation through the empty constructor; subjectType and position are not
		// stored there.
		this.examModel = examModel;
		this.subjectType = subjectType;
		this.position = position;
		Bundle bundle = new Bundle();
		bundle.putSerializable("examModel",examModel);
		setArguments(bundle);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The model is read from the arguments only when the field is empty, which is the case
		// after recreation through the empty constructor.
		if(examModel==null && getArguments()!=null){
			examModel = (PhysicsQuestion) getArguments().getSerializable("examModel");
		}
		final View view = inflater.inflate(R.layout.fragment_question, container,false);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Releases the player that initViews created for this view, so each
		// onCreateView/onDestroyView pair owns exactly one player.
		mediaPlayer.release();
		super.onDestroyView();
	}
	
	
	/**
	 * 根据fragment的可见不可见判断隐藏或显示解析等view
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager can call this before the view exists; the null check on lyExplan in showExplan
		// and hideExplan covers that case.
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
		LogUtil.d("jife","=======QuestionFragment====judgeHideOrShowOnResume=======");
		// The host's isShowExplan flag forces the explanation visible; otherwise an answered
		// question shows it only when myAnswer equals the model's answer (pick "C" with answer "C"
		// shows it, pick "A" hides it), and an unanswered question or a different host hides it.
		if(getActivity() instanceof QuestionActivity){
			QuestionActivity questionActivity = (QuestionActivity)getActivity(); 
			if(questionActivity.isShowExplan()){
				showExplan();
			}else{
				if(examModel!=null && examModel.isHasOp()){
					try {
						if(myAnswer.equals(examModel.getAnswer())){
							showExplan();
						}else{
							hideExplan();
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
	
	/**
	 * Letters the user picked, rebuilt in handlerClickAnswer from answerA to answerD; it starts
	 * empty and is not saved, so after recreation it matches no answer even when the model says
	 * the question was answered.
	 */
	String myAnswer = "";
	
	/**
	 * 进入界面设置数据
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// setData needs the views bound in onCreateView, which runs before this callback.
		if(examModel!=null){
			setData();
		}
	}
	
	/**
	 * 初始化控件
	 * @param view
	 */
	private void initViews(View view) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setLooping(true);
		tvQuestion = view.findViewById(R.id.tvQuestion);
		tvAnswer = view.findViewById(R.id.tvAnswer);
		tvExplan = view.findViewById(R.id.tvExplan);
		tvIntention = view.findViewById(R.id.tvIntention);
		rbtnA = view.findViewById(R.id.rbtnA);
		rbtnB = view.findViewById(R.id.rbtnB);
		rbtnC = view.findViewById(R.id.rbtnC);
		rbtnD = view.findViewById(R.id.rbtnD);
		tvQa = view.findViewById(R.id.tvQa);
		tvQb = view.findViewById(R.id.tvQb);
		tvQc = view.findViewById(R.id.tvQc);
		tvQd = view.findViewById(R.id.tvQd);
		// Taps on the radio buttons themselves are ignored; they change only when the row handler
		// calls setChecked.
		rbtnA.setClickable(false);
		rbtnB.setClickable(false);
		rbtnC.setClickable(false);
		rbtnD.setClickable(false);
		btnSubmit = view.findViewById(R.id.btnSubmit);
		imgQuestion = view.findViewById(R.id.imgQuestion);
		lyExplan = view.findViewById(R.id.lyExplan);
		lyIntention = view.findViewById(R.id.lyIntention);
		lyChoice = view.findViewById(R.id.lyChoice);
		lyQa = view.findViewById(R.id.lyQa);
		lyQb = view.findViewById(R.id.lyQb);
		lyQc = view.findViewById(R.id.lyQc);
		lyQd = view.findViewById(R.id.lyQd);
		
		lyQa.setClickable(true);
		lyQb.setClickable(true);
		lyQc.setClickable(true);
		lyQd.setClickable(true);
		lyQa.setOnClickListener(this);
		lyQb.setOnClickListener(this);
		lyQc.setOnClickListener(this);
		lyQd.setOnClickListener(this);
		
		// Check changes made by setChecked come back through onCheckedChanged into
		// handlerClickAnswer.
		rbtnA.setOnCheckedChangeListener(this);
		rbtnB.setOnCheckedChangeListener(this);
		rbtnC.setOnCheckedChangeListener(this);
		rbtnD.setOnCheckedChangeListener(this);
		btnSubmit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// A row toggles its button only while the model has no recorded answer, so each question
		// is judged once; btnSubmit also reaches this method but matches no case.
		boolean checked = true;
		switch(v.getId()){
		case R.id.lyQa:
			LogUtil.d("jife","=========lyQa====onClick====");
			if(!examModel.isHasOp()){
				// 每次传入与当前选中状态相反的值
				checked = !rbtnA.isChecked();
				handlerClickAnswer(rbtnA,checked);
			}
			break;
		case R.id.lyQb:
			LogUtil.d("jife","=========lyQb====onClick====");
			if(!examModel.isHasOp()){
				checked = !rbtnB.isChecked();
				handlerClickAnswer(rbtnB,checked);
			}
			break;
		case R.id.lyQc:
			LogUtil.d("jife","=========lyQc====onClick====");
			if(!examModel.isHasOp()){
				checked = !rbtnC.isChecked();
				handlerClickAnswer(rbtnC,checked);
			}
			break;
		case R.id.lyQd:
			LogUtil.d("jife","=========lyQd====onClick====");
			if(!examModel.isHasOp()){
				checked = !rbtnD.isChecked();
				handlerClickAnswer(rbtnD,checked);
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LogUtil.d("jife","=========onCheckedChanged========"+isChecked);
		// Re-enters handlerClickAnswer with the state just applied; setChecked with an unchanged
		// value fires no further event, so the nesting stops after one level.
		handlerClickAnswer(buttonView, isChecked);
	}
	
	/**
	 * Each holds its letter once that option is picked and is never cleared, so the rebuilt
	 * myAnswer lists picks in A to D order, e.g. "B" after one pick.
	 */
	String answerA = "";
	String answerB = "";
	String answerC = "";
	String answerD = "";
	
	/**
	 * 处理用户的点击答案
	 * @param buttonView
	 * @param isChecked
	 */
	private void handlerClickAnswer(CompoundButton buttonView,boolean isChecked){
		// When the state changes, this fires onCheckedChanged, which calls this method again
		// before setChecked returns. That nested call runs the switch and judgeAnswer, and
		// judgeAnswer sets hasOp. When the outer call reaches the switch it skips it, so the
		// option is graded exactly once.
		buttonView.setChecked(isChecked);
		if(isChecked){
			if(!examModel.isHasOp()){
				switch(buttonView.getId()){
				case R.id.rbtnA:
					// myAnswer holds the single letter first, so judgeAnswer compares just this
					// pick with answer.
					myAnswer = answerA = "A";
					judgeAnswer(rbtnA,lyQa);
					break;
				case R.id.rbtnB:
					myAnswer = answerB = "B";
					judgeAnswer(rbtnB,lyQb);
					break;
				case R.id.rbtnC:
					myAnswer = answerC = "C";
					judgeAnswer(rbtnC,lyQc);
					break;
				case R.id.rbtnD:
					myAnswer = answerD = "D";
					judgeAnswer(rbtnD,lyQd);
					break;
				}
			}
		}
		// Replaces myAnswer with the concatenation; with a single pick the value is unchanged,
		// e.g. still "A".
		myAnswer = new StringBuffer().append(answerA).append(answerB).append(answerC).append(answerD).toString();
		LogUtil.e("jife","myAnswer===="+myAnswer);
	}
	
	/**
	 * 判断点击的答案好跟正确答案
	 * @param radioButton
	 * @param view
	 */
	private void judgeAnswer(RadioButton radioButton,final View view){
		// Marking the shared model answered before grading locks further row taps and feeds the
		// visibility rule in judgeHideOrShowOnResume.
		examModel.setIsHasOp(true);
		try {
			// 若用户选择的答案和正确答案相同
			if(myAnswer.equals(answer)){
				radioButton.setButtonDrawable(R.drawable.btn_radio_y);
				// After one second RIGHT_MSGWHAT reaches handler, which calls next() so the host
				// moves to the following question.
				handler.postDelayed(new Runnable() {
					public void run() {
						handler.sendEmptyMessage(MsgWhatConstant.RIGHT_MSGWHAT);
					}
				}, 1*1000);
			}else{
				radioButton.setButtonDrawable(R.drawable.btn_radio_n);
				// On a wrong pick this option gets the wrong-answer drawable, and showRightView
				// reveals the explanation and marks the correct option.
				showRightView();
			}
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * 显示解析并标出正确答案
	 */
	private void showRightView(){
		showExplan();
		try {
			// Only the single letters A to D mark a button; any other answer value marks none, and
			// the explanation has already been shown above.
			if(answer.equals("A")){
				rbtnA.setButtonDrawable(R.drawable.btn_radio_y);
			}else if(answer.equals("B")){
				rbtnB.setButtonDrawable(R.drawable.btn_radio_y);
			}else if(answer.equals("C")){
				rbtnC.setButtonDrawable(R.drawable.btn_radio_y);
			}else if(answer.equals("D")){
				rbtnD.setButtonDrawable(R.drawable.btn_radio_y);
			}
			// handler reacts only to RIGHT_MSGWHAT, so after a wrong answer this message leaves
			// the page on the current question.
			handler.postDelayed(new Runnable() {
				public void run() {
					handler.sendEmptyMessage(MsgWhatConstant.ERROR_MSGWHAT);
				}
			}, 1*1000);
		} catch (Exception e) {
		}
	}
	 
	/** 
	 * 显示解析等内容
	 */
	public void showExplan(){
		// lyExplan is null until initViews runs, and setUserVisibleHint can arrive before that.
		if(lyExplan!=null){
			lyExplan.setVisibility(View.VISIBLE);
		}
	}
	

	/** 
	 * 隐藏解析等内容
	 */
	public void hideExplan(){
		if(lyExplan!=null){
			lyExplan.setVisibility(View.GONE);
		}
	}
	

	/**
	 * 进行下一道题的Handler 
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==MsgWhatConstant.RIGHT_MSGWHAT){
				next();
			}
		};
	};
	
	private void next(){
		// When the fragment is hosted by any other activity, nothing happens.
		if(getActivity() instanceof QuestionActivity){
			QuestionActivity questionActivity = (QuestionActivity)getActivity(); 
			questionActivity.next();
		}
	}
	
	/**
	 * 给控件设置数据
	 */
	private void setData() {
		// Cached before the view branches, so grading works even when the answer text view is
		// hidden.
		answer = examModel.getAnswer();
		LogUtil.e("jife","===setData===");
		// When no option has text, the question has no choices and the whole choice block is
		// hidden.
		if(TextUtils.isEmpty(examModel.getQa())&&
		TextUtils.isEmpty(examModel.getQb())&&
		TextUtils.isEmpty(examModel.getQc())&&
		TextUtils.isEmpty(examModel.getQd())){
			lyChoice.setVisibility(View.GONE);
		}else{
			lyChoice.setVisibility(View.VISIBLE);
		}
		
		// 题目
		if(!TextUtils.isEmpty(examModel.getTitle())){
			// Text is shown right away from the HTML with no images; setImage later replaces it
			// with a version whose images were downloaded, using slot 0 for the title.
			if(examModel.getTitle().contains("<img")){
				tvQuestion.setText(Html.fromHtml(examModel.getTitle()));
				setImage(examModel.getTitle(), 0);
			}else {
				tvQuestion.setText(Html.fromHtml(examModel.getTitle()));
			}
		}
		
		// 解析
		if(!TextUtils.isEmpty(examModel.getExplan())){
			tvExplan.setVisibility(View.VISIBLE);
			if(examModel.getExplan().contains("<img")){
				tvExplan.setText(Html.fromHtml(examModel.getExplan()));
				setImage(examModel.getExplan(), 5);
			}else {
				tvExplan.setText(Html.fromHtml(examModel.getExplan()));
			}
		}else{
			tvExplan.setVisibility(View.GONE);
		}
		
		// 答案
		if(!TextUtils.isEmpty(examModel.getAnswer())){
			// The literal "答案" counts as no answer and hides the view.
			if(examModel.getAnswer().equals("答案")){
				tvAnswer.setVisibility(View.GONE);
			}else{
				tvAnswer.setVisibility(View.VISIBLE);
				tvAnswer.setText(Html.fromHtml(examModel.getAnswer()));
			}
		}else{
			tvAnswer.setVisibility(View.GONE);
		}
		
		// 出题意图
		if(!TextUtils.isEmpty(examModel.getIntention())){
			lyIntention.setVisibility(View.VISIBLE);
			if(examModel.getIntention().contains("<img")){
				tvIntention.setText(Html.fromHtml(examModel.getIntention()));
				setImage(examModel.getIntention(), 6);
			}else {
				tvIntention.setText(Html.fromHtml(examModel.getIntention()));
			}
		}else{
			lyIntention.setVisibility(View.GONE);
		}
		
		
		// A选项
		if(!TextUtils.isEmpty(examModel.getQa())){
			if(examModel.getQa().contains("<img")){
				// Strips the letter label so the row shows only the option text, e.g. "A.5N"
				// becomes "5N"; replace removes every occurrence, not only a leading one.
				tvQa.setText(Html.fromHtml(examModel.getQa().replace("A.", "").replace("A、", "")));
				setImage(examModel.getQa().replace("A.", "").replace("A、", ""), 1);
			}else {
				tvQa.setText(Html.fromHtml(examModel.getQa().replace("A.", "").replace("A、", "")));
			}
		}
		
		// B选项
		if(!TextUtils.isEmpty(examModel.getQb())){
			if(examModel.getQb().contains("<img")){
				tvQb.setText(Html.fromHtml(examModel.getQb().replace("B.", "").replace("B、", "")));
				setImage(examModel.getQb().replace("B.", "").replace("B、", ""), 2);
			}else {
				tvQb.setText(Html.fromHtml(examModel.getQb().replace("B.", "").replace("B、", "")));
			}
		}
		
		// C选项
		if(!TextUtils.isEmpty(examModel.getQc())){
			if(examModel.getQc().contains("<img")){
				tvQc.setText(Html.fromHtml(examModel.getQc().replace("C.", "").replace("C、", "")));
				setImage(examModel.getQc().replace("C.", "").replace("C、", ""), 3);
			}else {
				tvQc.setText(Html.fromHtml(examModel.getQc().replace("C.", "").replace("C、", "")));
			}
		}
		
		// D选项
		if(!TextUtils.isEmpty(examModel.getQd())){
			if(examModel.getQd().contains("<img")){
				tvQd.setText(Html.fromHtml(examModel.getQd().replace("D.", "").replace("D、", "")));
				setImage(examModel.getQd().replace("D.", "").replace("D、", ""), 4);
			}else {
				tvQd.setText(Html.fromHtml(examModel.getQd().replace("D.", "").replace("D、", "")));
			}
		}
		
		// 题目图片
		imgQuestion.setVisibility(View.GONE);
	}
	
	/**
	 * 在子线程中加载html中的图片，完成后交给imgHandler更新对应控件
	 */
	private void setImage(final String html,final int what){
		// The ImageGetter downloads every image synchronously, so parsing runs on a new thread;
		// only the finished text goes back through imgHandler.
		new Thread(new Runnable() {
			// One message per call, obtained when the Runnable is built and filled in run.
			Message msg = Message.obtain();
			@Override
			public void run() {
				Html.ImageGetter imgGetter = new Html.ImageGetter() {  
				    @Override  
				    public Drawable getDrawable(String source) {  
				        Drawable drawable = null;  
				        try {  
				            // Each img src must be an absolute URL; on any failure the stack trace
				            // is printed and whatever drawable was built so far, possibly null, is
				            // returned.
				            URL url = new URL(source);  
				            try (InputStream is = url.openStream()) {
				                Bitmap bitmap = BitmapFactory.decodeStream(is);
				                drawable = new BitmapDrawable(bitmap);
				                // Bounds are the bitmap's natural pixel size, with no scaling to
				                // the view width.
				                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());  
				            }
				        } catch (Exception e) {  
				            e.printStackTrace();  
				        }  
				        return drawable;  
				    }  
				};  
				CharSequence spanned = Html.fromHtml(html, imgGetter,  null); 
				// Maps the caller's slot number to a message code; a number outside 0 to 6 leaves
				// what at 0, which imgHandler matches to no view.
				switch(what){
				case 0:
					msg.what = GET_TITLEIMG_MSGWHAT;
					break;
				case 1:
					msg.what = GET_QAIMG_MSGWHAT;
					break;
				case 2:
					msg.what = GET_QBIMG_MSGWHAT;
					break;
				case 3:
					msg.what = GET_QCIMG_MSGWHAT;
					break;
				case 4:
					msg.what = GET_QDIMG_MSGWHAT;
					break;
				case 5:
					msg.what = GET_EXPLANIMG_MSGWHAT;
					break;
				case 6:
					msg.what = GET_INTENTIONIMG_MSGWHAT;
					break;
				}
				msg.obj = spanned;
				 imgHandler.sendMessage(msg);
				} 
			  }).start();
	}
	
	/**
	 * Writes the image-bearing text into the view that matches the message code, on the looper of
	 * the thread that built the fragment.
	 */
	Handler imgHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
				case GET_TITLEIMG_MSGWHAT:
					tvQuestion.setText((CharSequence) msg.obj);
					break;
				case GET_QAIMG_MSGWHAT:
					tvQa.setText((CharSequence) msg.obj);
					break;
				case GET_QBIMG_MSGWHAT:
					tvQb.setText((CharSequence) msg.obj);
					break;
				case GET_QCIMG_MSGWHAT:
					tvQc.setText((CharSequence) msg.obj);
					break;
				case GET_QDIMG_MSGWHAT:
					tvQd.setText((CharSequence) msg.obj);
					break;
				case GET_EXPLANIMG_MSGWHAT:
					tvExplan.setText((CharSequence) msg.obj);
					break;
				case GET_INTENTIONIMG_MSGWHAT:
					tvIntention.setText((CharSequence) msg.obj);
					break;
				}
			super.handleMessage(msg);
		};
	};
	
	

}
