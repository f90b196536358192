/*
 * Shows a menu of eight buttons, each of which opens BibleStoriesActivity with a different
 * "bibletype" string extra. onCreate inflates the layout, hides the action bar, looks up the eight
 * buttons and gives each one a listener that calls btnClick with a fixed number from 1 to 8.
 * btnClick maps that number to the string "jw_partN_en", starts the activity and plays a slide
 * animation. The back key finishes this screen before the default key handling runs.
 */
package valmeria.com.blogradio;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.audio.shortstories.R;

public class StoriesGroupMainActivity  extends Activity {
    /**
     * Assigned only in onCreate, after setContentView, because findViewById can find them only
     * once the layout is inflated; nothing else reads them.
     */
    Button btn_part1,btn_part2,btn_part3,btn_part4,btn_part5,btn_part6,btn_part7,btn_part8;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stories_group_main);

        // getActionBar can return null, for example when the theme has no action bar; the catch
        // swallows the resulting NullPointerException so the screen still opens.
        ActionBar actionbar =getActionBar();
        try {
            actionbar.hide();
        } catch(Exception e) {
            /* ActionBar null, do nothing */
        }
        // Each id must exist in stories_group_main as a Button; a missing id leaves the field
        // null, and the setOnClickListener call below then throws.
        btn_part1=(Button)findViewById(R.id.btn_part1);
        btn_part2=(Button)findViewById(R.id.btn_part2);
        btn_part3=(Button)findViewById(R.id.btn_part3);
        btn_part4=(Button)findViewById(R.id.btn_part4);
        btn_part5=(Button)findViewById(R.id.btn_part5);
        btn_part6=(Button)findViewById(R.id.btn_part6);
        btn_part7=(Button)findViewById(R.id.btn_part7);
        btn_part8=(Button)findViewById(R.id.btn_part8);


        // Each listener passes only a number, and the mapping from button to story set lives in
        // btnClick, so a ninth button needs both a listener here and a case there.
        btn_part1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(1);
            }
        });

        btn_part2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(2);
            }
        });
        btn_part3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(3);
            }
        });

        btn_part4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(4);
            }
        });
        btn_part5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(5);
            }
        });
        btn_part6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(6);
            }
        });
        btn_part7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(7);
            }
        });
        btn_part8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(8);
            }
        });

    }

    /**
     * Switches on the button number and builds an explicit Intent for BibleStoriesActivity whose
     * "bibletype" extra is the string for that number; for example, 3 gives "jw_part3_en". Numbers
     * outside 1 to 8 fall to default and do nothing.
     */
    public void btnClick(int id){
        switch (id){
            case 1: //JW-1
            {
                Intent intent = new Intent(this, BibleStoriesActivity.class);
                intent.putExtra("bibletype", "jw_part1_en");
                startActivity(intent);
                // Called right after startActivity so the framework's built-in slide animations
                // replace the default transition for this launch.
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
            break;

            case 2: //JW-2
            {
                Intent intent = new Intent(this, BibleStoriesActivity.class);
                intent.putExtra("bibletype", "jw_part2_en");
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
            break;
            case 3: //JW-3
            {
                Intent intent = new Intent(this, BibleStoriesActivity.class);
                intent.putExtra("bibletype", "jw_part3_en");
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
            break;
            case 4: //JW-4
            {
                Intent intent = new Intent(this, BibleStoriesActivity.class);
                intent.putExtra("bibletype", "jw_part4_en");
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
            break;
            case 5: //JW-5
            {
                Intent intent = new Intent(this, BibleStoriesActivity.class);
                intent.putExtra("bibletype", "jw_part5_en");
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
            break;
            case 6: //JW-6
            {
                Intent intent = new Intent(this, BibleStoriesActivity.class);
                intent.putExtra("bibletype", "jw_part6_en");
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
            break;
            case 7: //JW-7
            {
                Intent intent = new Intent(this, BibleStoriesActivity.class);
                intent.putExtra("bibletype", "jw_part7_en");
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
            break;
            case 8: //JW-8
            {
                Intent intent = new Intent(this, BibleStoriesActivity.class);
                intent.putExtra("bibletype", "jw_part8_en");
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
            break;
            default:
                break;
        }
    }

    /**
     * On the back key this activity is finished first; the call to super still runs for every key,
     * including back, and its return value is passed on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                exit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes the activity; onKeyDown wraps this call in a try, so any exception is only printed.
     */
    public void exit(){
        finish();
    }
}
