/*
 * Runs a 25-question multiple-choice quiz across three panels: a theme list, the test and a result
 * screen. Picking a list row maps its position to a theme, where the first row gives -1, draws 25
 * word indexes and shows the first question. organize_test advances quest_actual and either shows
 * the next question or, once all are answered, shows the score with a grade title and image.
 * test_btn_click colors the chosen button, counts right answers, disables all five buttons and
 * after 200 ms calls organize_test on the UI thread. AnimatedChange swaps panels, and back steps
 * from the test or result to the theme list.
 */
package com.fendatia.lang_rus_deutch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatia.lang_rus_czech.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TestingActivity extends Activity {
	TextView tv; 
	Button btn;
	LinearLayout ll_themes,ll_test,ll_finish;
	Words_Sruct myWords;
	
	/**
	 * Number of questions per run, used both for drawing words and for detecting the end.
	 */
	Integer quest_all=25;
	Integer quest_riht=0;
	ArrayList<Integer> quest_mass;
	/**
	 * Set to -1 when a run starts so the first organize_test call raises it to 0.
	 */
	Integer quest_actual=0;
	
	Integer active_theme=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE); // без заголовка
		setContentView(R.layout.activity_testing);  
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/SEGOEPR.TTF");
			    tv=(TextView)findViewById(R.id.tw1);
			    tv.setTypeface(font);
			    tv=(TextView)findViewById(R.id.tw2);
			    tv.setTypeface(font);
			    tv=(TextView)findViewById(R.id.tw3);
			    tv.setTypeface(font);
		
		   ll_themes=(LinearLayout)findViewById(R.id.ll1); 
		   ll_test=(LinearLayout)findViewById(R.id.ll2); 
		   ll_finish=(LinearLayout)findViewById(R.id.ll3); 
		   
		   // Only the word list is loaded here; learning statuses are neither read nor written on
		   // this screen.
		   myWords=new Words_Sruct(this,1546); 
		   myWords.read_words_from_xml();
		   quest_mass=new ArrayList<Integer>();// это выбрали вопросы.
		   
		   ArrayList<String> ttl = new ArrayList<String>(); 
		   ttl.add("по всем разделам"); 
		    for (int i=0;i<myWords.myTemes.size();i++){ 
		      ttl.add(myWords.myTemes.get(i).title); 
		    } 
		    
		    // создаем адаптер
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.listv_for_testing , R.id.listv_textView1,ttl);
		    
		    // настраиваем список
		    ListView list = (ListView) findViewById(R.id.list);
		    list.setAdapter(adapter);
		    
		    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		        	// The extra first row shifts positions by one, so row 0 gives theme -1 and row
		        	// n gives theme n-1.
		        	active_theme=position-1;
		        	tv=(TextView)findViewById(R.id.tw2);
		        	tv.setText(parent.getItemAtPosition(position).toString());
		        	quest_mass.clear();
		        	
		        	quest_actual=-1;
		        	quest_riht=0;
		        	// Each draw passes the indexes drawn so far to getRandomWord.
		        	for(int  i=0;i<quest_all;i++){
		        		int rnd=myWords.getRandomWord(active_theme,quest_mass);
		        		quest_mass.add(rnd);
		        	}
		        	organize_test(); 
		          AnimatedChange(TestingActivity.this, ll_themes, ll_test); 
		        }
		    });
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.testing, menu);
		return true;
	}
	
	
	
	/**
	 * Plays the outgoing animation on from and hides it at once, keeping to INVISIBLE so it holds
	 * its space; to becomes VISIBLE only after its fade-in ends.
	 */
	public void AnimatedChange(Context context,final LinearLayout from , final LinearLayout to) {
      Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.delete1);
      final Animation anim_in = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);

      anim_out.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {}
          @Override
          public void onAnimationRepeat(Animation animation) {}
          @Override
          public void onAnimationEnd(Animation animation) {
          	anim_in.setAnimationListener(new Animation.AnimationListener() {
                  @Override
                  public void onAnimationStart(Animation animation) {}
                  @Override
                  public void onAnimationRepeat(Animation animation) {}
                  @Override
                  public void onAnimationEnd(Animation animation) {
                	  to.setVisibility(LinearLayout.VISIBLE);
                  }
              });
          	to.startAnimation(anim_in);
          }
      });
      from.startAnimation(anim_out);
      from.setVisibility(LinearLayout.GONE);
      to.setVisibility(LinearLayout.INVISIBLE);
  }
	
	@Override
	public void onBackPressed() {
		// Back closes the screen only from the theme list; from the result or an unfinished test
		// it returns to the list, and the next row pick resets the counters.
		if(ll_themes.getVisibility()==View.VISIBLE){
			finish();
		}else if(ll_finish.getVisibility()==View.VISIBLE){
			AnimatedChange(this, ll_finish, ll_themes);
		}else if(ll_test.getVisibility()==View.VISIBLE){
			AnimatedChange(this, ll_test, ll_themes);
		}
	}

	private void organize_test() {
		quest_actual++;
		
		// After the last question is answered, quest_actual reaches quest_all and the result is
		// shown instead of a question.
		if(quest_actual==quest_all){  
			tv=(TextView)findViewById(R.id.textView2);
			tv.setText(getResources().getString(R.string.quest_riht)+" "+quest_riht+" / "+quest_all);
			float right_share=quest_riht;
			right_share=right_share/quest_all; 
			
			// Grades by share of right answers: 24/25 = 0.96 gives 0, 23/25 = 0.92 gives 1, 20/25
			// = 0.8 gives 2, and anything below 0.8 stays 3.
			int finish_index=3;
			if(right_share>=0.95){
				finish_index=0;
			}
			if(right_share>=0.90 && right_share<0.95){
				finish_index=1;
			}
			if(right_share>=0.80 && right_share<0.90){
				finish_index=2;
			}
			
			// Both arrays are indexed by the same grade, the second one naming drawables looked up
			// by name.
			String[] diff_str=getResources().getStringArray(R.array.test_finish_title);
			tv=(TextView)findViewById(R.id.tw4);
			tv.setText(diff_str[finish_index]);
			
			diff_str=getResources().getStringArray(R.array.test_finish_images);
			ImageView fimg=(ImageView)findViewById(R.id.image_finish);
			fimg.setImageResource(getResources().getIdentifier(diff_str[finish_index], "drawable", getPackageName()));
			
			
			AnimatedChange(this, ll_test, ll_finish);
		}else{
			tv=(TextView)findViewById(R.id.test_word);
			tv.setText(myWords.words[quest_mass.get(quest_actual)].Translate);
			
			tv=(TextView)findViewById(R.id.about_test);
			tv.setText(getResources().getString(R.string.quest_riht)+" "+quest_riht+" / "+quest_all);
			
			Integer[] test_indexes=myWords.get_test_indexes_mas(active_theme, quest_mass.get(quest_actual));
			for(int i=0;i<test_indexes.length;i++){
				btn=(Button)findViewById(getResources().getIdentifier("test_button"+(i+1), "id", getPackageName()));
				btn.setText(myWords.words[test_indexes[i]].word);
				btn.setTag(myWords.words[test_indexes[i]].word);
				btn.setBackgroundResource(getResources().getIdentifier("iphone_ribbon"+(i+2), "drawable", getPackageName()));
				// The previous answer disabled every button and bolded the chosen one, so each new
				// question restores them.
				btn.setEnabled(true);
				btn.setTypeface(null, Typeface.NORMAL);
			}
		}
	}
    
	/**
	 * Marks the tap green or red, counting right answers, then moves to the next question after a
	 * short delay.
	 */
	public void test_btn_click(View v){
		if(v.getTag().toString().equals(myWords.words[quest_mass.get(quest_actual)].word)){
			v.setBackgroundResource(R.drawable.iphone_ribbon_green); // изменяем цвет при правельном ответе
			quest_riht++;
		}else{
			v.setBackgroundResource(R.drawable.iphone_ribbon_red);
		}
		btn=(Button)findViewById(v.getId());
		btn.setTypeface(null, Typeface.BOLD);
		
		// Disables all five option buttons so a second tap cannot count twice for one question.
		for(int i=0;i<5;i++){ // блокируем возможность второго тыка
			btn=(Button)findViewById(getResources().getIdentifier("test_button"+(i+1), "id", getPackageName()));
			btn.setEnabled(false);
		}
		ll_test.setEnabled(false); // блокируем и весь блок теста
		 Timer buttonTimer = new Timer();
	        // The timer fires on its own thread, so organize_test is posted to the UI thread after
	        // 200 ms.
	        buttonTimer.schedule(new TimerTask() {
	            @Override
	            public void run() {
	                runOnUiThread(new Runnable(){
	                    @Override
	                    public void run() {
	                    	organize_test();
	                    }
	                });
	                // Ends the timer's thread once its only task has run.
	                buttonTimer.cancel();
	            }

	        }, 200);
	}

}
