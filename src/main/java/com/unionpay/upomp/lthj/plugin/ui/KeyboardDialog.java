/*
 * Shows a dialog with its own on-screen keyboard that collects one value for a host EditText and
 * writes it back when the user confirms. The caller must call setType and setInputText before the
 * dialog is shown, because onCreate reads both. Key presses go through onClick into inputChar,
 * which edits a private EditText under length caps set by the type. onTouch shows an enlarged
 * preview of the pressed key, and onCheckedChanged swaps between the digit, letter and symbol
 * panels, inflating each panel once. On OK, onClick checks the length; for PIN and password types
 * it stores a JniMethod result in the shared AppDataHolder and gives the host only asterisks.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pay.util.AppDataHolder;
import com.pay.util.CardNumberWatcher;
import com.pay.util.PayUtils;
import com.unionpay.upomp.lthj.link.PluginLink;

import java.security.SecureRandom;

/**
 * The dialog is its own click, touch and checked-change listener for every key. Each handler
 * therefore tells keys apart by view id, by identity with a field, or by the key's text.
 */
public class KeyboardDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Anchor view for the key-preview PopupWindow shown in onTouch.
     */
    private View keyboardView;
    private Button cancelButton;
    private Button okButton;
    private RadioButton numRadio;
    private RadioButton letterRadio;
    private RadioButton signRadio;
    /**
     * Holds one keyboard panel at a time. Every switch in onCheckedChanged calls removeAllViews
     * before adding the chosen panel.
     */
    private LinearLayout keyboardLayout;
    private View numPanel;
    /**
     * Reassigned by each panel setup. onClick matches the C key by id rather than by this field,
     * so the C key on every panel still acts as backspace.
     */
    private Button clearButton;
    private Button[] numButtons;
    private View letterPanel;
    private Button shiftButton;
    /**
     * True while the letter keys show a to z. It becomes true the first time the letter panel is
     * inflated and is flipped by the shift key.
     */
    private boolean lowercase;
    private Button[] letterButtons;
    private View signPanel;
    private Button[] signButtons;
    
    /**
     * Minimum preview size, recomputed on every touch as 1.2 times the size of signRadio.
     */
    private int enlargedHeight;
    private int enlargedWidth;
    /**
     * The single preview popup. A new touch dismisses the old one before creating another.
     */
    private PopupWindow popup;
    
    /**
     * 44 labels read as four pages of 11 keys each.
     */
    private String[] signTexts;
    /**
     * Current symbol page. Page p shows signTexts entries p*11 through p*11+10.
     */
    private int signPage;
    /**
     * Labels for numButtons in index order. The array is shuffled in place, so each later shuffle
     * starts from the previous order, not from 0 to 9.
     */
    private int[] digits = {0,1,2,3,4,5,6,7,8,9};
    
    /**
     * Host field that receives the result. It must be set before show, because onCreate reads its
     * tag, text and hint.
     */
    private EditText inputText;

    /**
     * Input kind code, listed on setType. It selects the title, the masking, the allowed panels,
     * the length caps, the OK checks and where encrypted values are stored.
     */
    private int type;
    /**
     * Private field where typing happens. onClick sets it to null after OK or cancel.
     */
    private EditText editText;

    private Context context;
    private Object savedTag;
    
    /**
     * Taken from the context in every constructor. onCreate uses it for the display size.
     */
    private WindowManager windowManager;
    /**
     * Builds the window each time the dialog is created. It picks the title, sizes the window,
     * prefills and masks the private field, wires the OK and cancel keys and the panel radios, and
     * shows the digit panel first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PluginLink.getLayoutupomp_lthj_keyboard());


        TextView tv = (TextView)findViewById(PluginLink.getIdupomp_lthj_keyboardtitle());
        // Type 2 gets the CVN title and type 7 the confirm-password title; every other type gets
        // the password title.
        switch(type) {
        case 2: //CVN2
            tv.setText(PluginLink.getStringupomp_lthj_cvn());
            break;
        case 7: //确认登录密码
        	tv.setText(PluginLink.getStringupomp_lthj_confirm_pwd());
        	break;
        default:
            tv.setText(PluginLink.getStringupomp_lthj_password());
        }

        savedTag = inputText.getTag();
        
        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is half the display height and the full display width, and y is the display
        // height minus that height. For a 1280-pixel-tall display this gives height 640 and y 640.
        params.height = (int) (display.getHeight() * 0.5);
        params.width = display.getWidth();
        params.x = 0;
        params.y = display.getHeight() - params.height;
        getWindow().setAttributes(params);

        editText = (EditText) findViewById(PluginLink.getIdupomp_lthj_keyboard_editText());
        // A PIN or password comes back to inputText only as its mask, so it is typed afresh.
        editText.setText(type == 0 || type == 1 || type == 7 || type == 8 || type == 9 ? ""
                : inputText.getText().toString());
        // The host's hint is copied so the empty private field shows the same prompt.
        if(inputText.getHint() != null) {
        	editText.setHint(inputText.getHint());
        }
        // Places the cursor after any prefilled text, so new keys append instead of inserting at
        // the start.
        if (editText.getText() != null && editText.getText().length() > 0) {
            editText.setSelection(editText.getText().length());
        }
        // Card number, phone number and SMS code (types 4, 5 and 6) are shown as typed; all other
        // types show masked characters.
        if(type == 5 || type == 6 || type == 4) {
        	editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
        	editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        
        keyboardView = findViewById(PluginLink.getIdupomp_lthj_keyboard_view());
        cancelButton =  (Button) findViewById(PluginLink.getIdupomp_lthj_button_cancel());
        cancelButton.setOnClickListener(this);
        cancelButton.setOnTouchListener(this);

        keyboardLayout =  (LinearLayout) findViewById(PluginLink.getIdupomp_lthj_keyboard_layoutRight());
        // Clears whatever the layout placed in the right-hand area, so only the inflated panel
        // appears there.
        keyboardLayout.removeAllViews();

        okButton = (Button) findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonOK());
        okButton.setOnClickListener(this);
        okButton.setOnTouchListener(this);

        numRadio = (RadioButton) findViewById(PluginLink.getIdupomp_lthj_keyboardButtonNum());
        letterRadio = (RadioButton) findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonLetter());
        signRadio = (RadioButton) findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonSign());
        // The digit radio is checked before any listener is attached, so no onCheckedChanged call
        // fires here. The digit panel is added directly below instead.
        numRadio.setChecked(true);
        numRadio.setOnCheckedChangeListener(this);
        letterRadio.setOnCheckedChangeListener(this);
        signRadio.setOnCheckedChangeListener(this);
        
        // Only the card-number type gets a CardNumberWatcher on the private field.
        if(type == 4) {
        	editText.addTextChangedListener( new CardNumberWatcher(editText));
        }

        // Types 0, 2, 3, 4, 5 and 6 are limited to digits. Only types 1, 7, 8 and 9 can switch to
        // the letter or symbol panel.
        if (type == 0 || type == 2 || type == 3||type == 5||type == 6||type == 4) {
            letterRadio.setEnabled(false);
            signRadio.setEnabled(false);
        }
        // The panel is inflated only while numPanel is still null. After that it is kept for
        // onCheckedChanged to re-add.
        if (numPanel == null) {
            numPanel = View.inflate(context, PluginLink.getLayoutupomp_lthj_keyboard_num(), null);
            setupNumKeyboard();
            numPanel.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
            keyboardLayout.addView(numPanel);
        }
        
    }

    /**
     * Binds the C key and ten digit keys to this dialog, then labels them from digits.
     * numButtons[0] to [8] hold the keys with ids button1 to button9 and numButtons[9] holds
     * button0, but each key's label comes from digits[i]. Because onClick inserts the label's
     * first character, the label, not the id, decides what is typed.
     */
    private void setupNumKeyboard() {
        if(numPanel != null) {
            clearButton = (Button) numPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonC());
            clearButton.setOnClickListener(this);
            clearButton.setOnTouchListener(this);

            numButtons = new Button[10];
            Button button1 = (Button) numPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button1());
            button1.setOnClickListener(this);
            button1.setOnTouchListener(this);
            numButtons[0] = button1;

            Button button2 = (Button) numPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button2());
            button2.setOnClickListener(this);
            button2.setOnTouchListener(this);
            numButtons[1] = button2;

            Button button3 = (Button) numPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button3());
            button3.setOnClickListener(this);
            button3.setOnTouchListener(this);
            numButtons[2] = button3;

            Button button4 = (Button) numPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button4());
            button4.setOnClickListener(this);
            button4.setOnTouchListener(this);
            numButtons[3] = button4;

            Button button5 = (Button) numPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button5());
            button5.setOnClickListener(this);
            button5.setOnTouchListener(this);
            numButtons[4] = button5;

            Button button6 = (Button) numPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button6());
            button6.setOnClickListener(this);
            button6.setOnTouchListener(this);
            numButtons[5] = button6;

            Button button7 = (Button) numPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button7());
            button7.setOnClickListener(this);
            button7.setOnTouchListener(this);
            numButtons[6] = button7;

            Button button8 = (Button) numPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button8());
            button8.setOnClickListener(this);
            button8.setOnTouchListener(this);
            numButtons[7] = button8;

            Button button9 = (Button) numPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button9());
            button9.setOnClickListener(this);
            button9.setOnTouchListener(this);
            numButtons[8] = button9;

            Button button0 = (Button) numPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button0());
            button0.setOnClickListener(this);
            button0.setOnTouchListener(this);
            numButtons[9] = button0;
            
            // Every type except 4, 5 and 6 gets a shuffled digit layout. When the shuffle is
            // skipped, digits keeps its current order; before any shuffle that is 0 to 9, so the
            // button1 key shows 0 and the button0 key shows 9.
            if(type != 5 && type != 6 && type !=4) {
	            shuffleDigits(digits);
            }
            
            // The labels are written only when there are exactly ten digits, one for each key.
            if(digits!=null && digits.length == 10) {
	            for(int i=0; i<digits.length ; i++) {
	            	numButtons[i].setText(""+digits[i]);
	            }
            }

        }
    }

    /**
     * Looks up and binds the 26 letter keys and the panel's C key only on the first call, while
     * letterButtons is null. Every call then relabels all keys for the given case.
     */
    private void setupLetterKeyboard(boolean lowercase) {
        if (letterPanel != null) {
            if (letterButtons == null) {

                clearButton = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonC());
                clearButton.setOnClickListener(this);
                clearButton.setOnTouchListener(this);

                letterButtons = new Button[26];

                Button buttona = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_a());
                buttona.setOnClickListener(this);
                buttona.setOnTouchListener(this);
                letterButtons[0] = buttona;

                Button buttonb = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_b());
                buttonb.setOnClickListener(this);
                buttonb.setOnTouchListener(this);
                letterButtons[1] = buttonb;

                Button buttonc = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_c());
                buttonc.setOnClickListener(this);
                buttonc.setOnTouchListener(this);
                letterButtons[2] = buttonc;

                Button buttond = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_d());
                buttond.setOnClickListener(this);
                buttond.setOnTouchListener(this);
                letterButtons[3] = buttond;

                Button buttone = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_e());
                buttone.setOnClickListener(this);
                buttone.setOnTouchListener(this);
                letterButtons[4] = buttone;

                Button buttonf = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_f());
                buttonf.setOnClickListener(this);
                buttonf.setOnTouchListener(this);
                letterButtons[5] = buttonf;

                Button buttong = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_g());
                buttong.setOnClickListener(this);
                buttong.setOnTouchListener(this);
                letterButtons[6] = buttong;

                Button buttonh = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_h());
                buttonh.setOnClickListener(this);
                buttonh.setOnTouchListener(this);
                letterButtons[7] = buttonh;

                Button buttoni = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_i());
                buttoni.setOnClickListener(this);
                buttoni.setOnTouchListener(this);
                letterButtons[8] = buttoni;

                Button buttonj = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_j());
                buttonj.setOnClickListener(this);
                buttonj.setOnTouchListener(this);
                letterButtons[9] = buttonj;

                Button buttonk = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_k());
                buttonk.setOnClickListener(this);
                buttonk.setOnTouchListener(this);
                letterButtons[10] = buttonk;

                Button buttonl = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_l());
                buttonl.setOnClickListener(this);
                buttonl.setOnTouchListener(this);
                letterButtons[11] = buttonl;

                Button buttonm = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_m());
                buttonm.setOnClickListener(this);
                buttonm.setOnTouchListener(this);
                letterButtons[12] = buttonm;

                Button buttonn = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_n());
                buttonn.setOnClickListener(this);
                buttonn.setOnTouchListener(this);
                letterButtons[13] = buttonn;

                Button buttono = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_o());
                buttono.setOnClickListener(this);
                buttono.setOnTouchListener(this);
                letterButtons[14] = buttono;

                Button buttonp = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_p());
                buttonp.setOnClickListener(this);
                buttonp.setOnTouchListener(this);
                letterButtons[15] = buttonp;

                Button buttonq = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_q());
                buttonq.setOnClickListener(this);
                buttonq.setOnTouchListener(this);
                letterButtons[16] = buttonq;

                Button buttonr = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_r());
                buttonr.setOnClickListener(this);
                buttonr.setOnTouchListener(this);
                letterButtons[17] = buttonr;

                Button buttons = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_s());
                buttons.setOnClickListener(this);
                buttons.setOnTouchListener(this);
                letterButtons[18] = buttons;

                Button buttont = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_t());
                buttont.setOnClickListener(this);
                buttont.setOnTouchListener(this);
                letterButtons[19] = buttont;

                Button buttonu = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_u());
                buttonu.setOnClickListener(this);
                buttonu.setOnTouchListener(this);
                letterButtons[20] = buttonu;

                Button buttonv = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_v());
                buttonv.setOnClickListener(this);
                buttonv.setOnTouchListener(this);
                letterButtons[21] = buttonv;

                Button buttonw = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_w());
                buttonw.setOnClickListener(this);
                buttonw.setOnTouchListener(this);
                letterButtons[22] = buttonw;

                Button buttonx = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_x());
                buttonx.setOnClickListener(this);
                buttonx.setOnTouchListener(this);
                letterButtons[23] = buttonx;

                Button buttony = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_y());
                buttony.setOnClickListener(this);
                buttony.setOnTouchListener(this);
                letterButtons[24] = buttony;

                Button buttonz = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_z());
                buttonz.setOnClickListener(this);
                buttonz.setOnTouchListener(this);
                letterButtons[25] = buttonz;

            }

            // 97 and 65 are the ASCII codes of a and A, so index 2 gives c or C.
            for (int i = 0; i < letterButtons.length; i++) {
                if (lowercase) {
                    letterButtons[i].setText(((char) (i + 97)) + "");
                } else {
                    letterButtons[i].setText(((char) (i + 65)) + "");
                }
            }

        }
    }

    /**
     * Binds the symbol panel's C key and its 11 keys, loads the page table, and shows page 0.
     * signPanel must already be inflated when this runs.
     */
    private void setupSignKeyboard() {
        if(numPanel != null) {

            clearButton = (Button) signPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonC());
            clearButton.setOnClickListener(this);
            clearButton.setOnTouchListener(this);

            // Each row is one page of 11 labels. A key whose text equals the nextpage or backpage
            // resource string turns the page in onClick; any other label is typed.
            signTexts = new String[]{
                    "!","@", "#", "$", "%", "&", "*", "+", "-", "_", "下一页",
                    "/","?", ":", ";", ",", ".", "'", "\"", "^", "上一页", "下一页",
                    "[", "]", "{", "}","=", "(", ")", "\\", "~", "上一页", "下一页",
                    "|", "<", ">", "€", "￥", "￡", "《", "》", "。", "…", "上一页"
            };

            // Index 10 is the signnext key. It shares the click path with the others, so its
            // current text alone decides whether it turns a page or types a character.
            signButtons = new Button[11];
            signButtons[0] = (Button) signPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign1());
            signButtons[1] = (Button) signPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign2());
            signButtons[2] = (Button) signPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign3());
            signButtons[3] = (Button) signPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign4());
            signButtons[4] = (Button) signPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign5());
            signButtons[5] = (Button) signPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign6());
            signButtons[6] = (Button) signPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign7());
            signButtons[7] = (Button) signPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign8());
            signButtons[8] = (Button) signPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign9());
            signButtons[9] = (Button) signPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_sign10());
            signButtons[10] = (Button) signPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_signnext());

            for (int i = 0; i < signButtons.length; i++) {
                signButtons[i].setOnClickListener(this);
                signButtons[i].setOnTouchListener(this);
            }


            // Every setup starts at the first page.
            signPage = 0;
            setSignPage(signPage);
        }
    }


    /**
     * Relabels all 11 keys from the table at offset page*11. For example, page 1 shows entries 11
     * through 21.
     */
    private void setSignPage(int page) {
        for (int i = 0; i <= 10; i++) {
            signButtons[i].setText(signTexts[page * signButtons.length + i]);
        }
    }

    /**
     * Each constructor passes its arguments to Dialog, looks up the WindowManager for onCreate,
     * and keeps the context for inflating views, reading strings and showing alerts.
     */
    public KeyboardDialog(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;

    }

    public KeyboardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
        
    }

    public KeyboardDialog(Context context, int defStyle) {
        super(context, defStyle);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
        
    }

    /**
     * Returns count values, each drawn with SecureRandom in the range min to max inclusive; the
     * two bounds are swapped first if given in the wrong order. nextDouble is below 1, so with min
     * 1 and max 1000 a value of 0.9995 gives (int)(999.5) + 1 = 1000, and the result never exceeds
     * max.
     */
    private int[] generateRandomInts(int min,int max,int count) {
		
		int temp;
		if(min > max) {
			temp = min;
			min = max;
			max = temp;
		}
		
		SecureRandom random = new SecureRandom();
		int [] randoms = new int[count];
		for (int i = 0; i < randoms.length; i++)
		{
			double value = random.nextDouble();
			randoms[i] = (int)(value*(Math.abs(max-min)+1)) + min;
		}
		return randoms;
	}
	// 按随机键值冒泡排序，从而打乱数字顺序
	private void shuffleDigits(int[] values) {
		// Assigns each entry a random key from 1 to count cubed (1 to 1000 for ten digits) and
		// bubble-sorts by those keys, moving each value together with its key. The values end up
		// in key order. Equal keys are never swapped, so tied entries keep their relative order.
		int count = values.length;
		int stopShuffleAt = 0;
		int[] sortKeys = generateRandomInts(1, count*count*count, count);
		
		// With stopShuffleAt at 0, i runs from count-1 down to 1, which is a full bubble sort.
		for(int i=count-1; i > stopShuffleAt; i--){
		   for(int j=0; j<i; j++){
		     if(sortKeys[j] > sortKeys[j+1]){
		       int tempInt = values[j];
		       values[j] = values[j+1];
		       values[j+1] = tempInt;
		       
		       tempInt = sortKeys[j];
		       sortKeys[j] = sortKeys[j+1];
		       sortKeys[j+1] = tempInt;
		      }
		   }
		}
	}

    /**
     * The checks run in order: cancel, shift, C, OK, and finally the generic key path. The generic
     * path casts the view to Button and types its first character, so control keys must be handled
     * before it.
     */
    @Override
    public void onClick(View view) {
        //判断点击的哪个按钮
        if (view.getId() == PluginLink.getIdupomp_lthj_button_cancel()) {
            // Cancel makes the host clickable again, closes the dialog, and empties the private
            // field before setting it to null. None of the typed text reaches the host.
            inputText.setClickable(true);
            dismiss();
            editText.setText("");
            editText = null;
            return;
        }

        // The shift key's label shows the current case: shift for lowercase, SHIFT for uppercase.
        // Then all letter keys are relabelled.
        if (view == shiftButton) {
            lowercase = !lowercase;
            if (lowercase) {
                shiftButton.setText("shift");
            } else {
                shiftButton.setText("SHIFT");
            }
            setupLetterKeyboard(lowercase);
            return;
        }

        //键盘输入
        if (view.getId() == PluginLink.getIdupomp_lthj_keyboard_buttonC()) {
            //回退
            inputChar((char) 8);
            // The C key sends character 8, which inputChar treats as backspace.
            return;
        }

        //OK按钮，确认输入的密码并关闭对话框
        if (view == okButton) {
        	// Length checks before accepting: type 0 needs exactly 6 characters and type 2 exactly
        	// 3; types 1, 7, 8 and 9 need at least 6; type 5 needs at least 11 and type 6 at least
        	// 6. Types 3 and 4 have no check. A failed check shows an alert and leaves the dialog
        	// open with its text.
        	if (type == 0 && editText.getText().length() != 6) {
            	PayUtils.showAlert(context, context.getString(PluginLink.getStringupomp_lthj_validateBankPassWord_Length_prompt()));
            	return;
            }
            if (type == 2 &&  editText.getText().length() != 3) {
            	PayUtils.showAlert(context, context.getString(PluginLink.getStringupomp_lthj_validateCVN2_Format_prompt()));
            	return;
            }
            if(type ==1 && editText.getText().length() <6) {
            	PayUtils.showAlert(context, context.getString(PluginLink.getStringupomp_lthj_validatePassWord_Length_prompt()));
            	return ;
            }
            if(type ==9 && editText.getText().length() < 6) {
            	PayUtils.showAlert(context, context.getString(PluginLink.getStringupomp_lthj_validatePassWord_Length_prompt()));
            	return;
            }
            if(type ==7 && editText.getText().length() <6 ) {
            	PayUtils.showAlert(context, context.getString(PluginLink.getStringupomp_lthj_validatePassWord_Length_prompt()));
            	return ;
            }
            if(type ==8 && editText.getText().length() <6 ) {
            	PayUtils.showAlert(context, context.getString(PluginLink.getStringupomp_lthj_validatePassWord_Length_prompt()));
            	return ;
            }
            if (type == 5 && editText.getText().length() < 11) {
            	PayUtils.showAlert(context, context.getString(PluginLink.getStringupomp_lthj_validateNum_Length_prompt()));
            	return;
            }
            if (type == 6 && editText.getText().length() < 6) {
            	PayUtils.showAlert(context, context.getString(PluginLink.getStringupomp_lthj_mobileMacError_Length_prompt()));
            	return;
            }
            // The text is copied into a buffer so the masking loops below can overwrite it without
            // touching the private field.
            StringBuffer text = new StringBuffer();
            text.append(editText.getText().toString());
            // set TransformationMethod
            if(type == 5 || type == 6|| type == 4) {
            	// The host's masking is set to match the dialog's choice for the same type.
            	inputText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
            	inputText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // matches() must consume the whole string with one branch. A value made only of digits
            // ("123456") or only of letters ("abcdef") is therefore rejected, while "abc123"
            // passes.
            String regex = "^(\\d+)|([A-Za-z]+)$";  //正则  全为数字或全为字母时密码不够复杂
            // Types 2 to 6 have no case here, so their text goes to the host exactly as typed.
            switch(type) {
            case 0: //银行卡密码
            	// The stored PIN buffer is emptied, then filled with the string built from
            	// encryptPinBlock's bytes. That call receives the card number bytes with their
            	// length and the typed text bytes with their length, so userInfo.cardNumber must
            	// already be set.
            	AppDataHolder.getInstance().encryptedPin.delete(0, AppDataHolder.getInstance().encryptedPin.length());
	             AppDataHolder.getInstance().encryptedPin.append(new String(JniMethod.getJniMethod().encryptPinBlock(AppDataHolder.getInstance().userInfo.cardNumber.toString().getBytes(),
	                    AppDataHolder.getInstance().userInfo.cardNumber.toString().getBytes().length, text.toString().getBytes(), text.toString().getBytes().length)));
	             // Each character is replaced by an asterisk in turn, so "123456" becomes "******"
	             // and the host gets a mask of the same length.
	             for(int i = 1; i<=text.length(); i++) {
                 	text.replace(i-1, i, "*");
                 }
	            break;
            case 1: //登录密码
            	// The login password is passed to encryptPasswdLogin, and the result replaces
            	// AppDataHolder's encryptedPassword.
            	byte[] encryptedPassword = JniMethod.getJniMethod().encryptPasswdLogin(text.toString().getBytes(), text.toString().getBytes().length);
                AppDataHolder.getInstance().encryptedPassword.setLength(0);
                AppDataHolder.getInstance().encryptedPassword.append(new String(encryptedPassword));
                for(int i = 1; i<=text.length(); i++) {
                	text.replace(i-1, i, "*");
                }
                break;
            case 7: //确认登录密码
            	// A password that fails the regex check returns before anything is encrypted or
            	// stored, and the dialog stays open.
            	if(text.toString().matches(regex)){
            		PayUtils.showAlert(getContext(), getContext().getString(PluginLink.getStringupomp_lthj_validatePassword_complex_prompt_kind()));
            		return ;
            	}
            	byte[] encryptedConfirmPassword = JniMethod.getJniMethod().encryptPasswdLogin(text.toString().getBytes(), text.toString().getBytes().length);
            	// The confirmed password is stored in userInfo.confirmPassword, replacing any
            	// earlier value.
            	AppDataHolder.getInstance().userInfo.confirmPassword.setLength(0);
            	AppDataHolder.getInstance().userInfo.confirmPassword.append(new String(encryptedConfirmPassword));
            	for(int i = 1; i<=text.length(); i++) {
                	text.replace(i-1, i, "*");
                }
                break;
            case 8: //修改登录密码的确认新密码
            	// Type 8 applies the same complexity check before storing the new password.
            	if(text.toString().matches(regex)){
            		PayUtils.showAlert(getContext(), getContext().getString(PluginLink.getStringupomp_lthj_validatePassword_complex_prompt_kind()));
            		return ;
            	}
            	byte[] encryptedNewPassword = JniMethod.getJniMethod().encryptPasswdLogin(text.toString().getBytes(), text.toString().getBytes().length);
            	AppDataHolder.getInstance().userInfo.newPassword.setLength(0);
            	AppDataHolder.getInstance().userInfo.newPassword.append(new String(encryptedNewPassword));
            	for(int i = 1; i<=text.length(); i++) {
                	text.replace(i-1, i, "*");
                }
                break;
            case 9: // 修改登录密码时确认原密码
            	// Type 9 has no complexity check; its result goes to userInfo.oldPassword.
            	byte[] encryptedOldPassword = JniMethod.getJniMethod().encryptPasswdLogin(text.toString().getBytes(), text.toString().getBytes().length);
            	AppDataHolder.getInstance().userInfo.oldPassword.setLength(0);
            	AppDataHolder.getInstance().userInfo.oldPassword.append(new String(encryptedOldPassword));
            	for(int i = 1; i<=text.length(); i++) {
                	text.replace(i-1, i, "*");
                }
                break;
            }
           
            // The dialog closes before the host's text is replaced with the masked or plain
            // result. The cursor is moved to the end only when there is text, since an empty field
            // has no such position.
            dismiss();
            inputText.setText(text.toString());
            if(text.toString().length() > 0) {
                inputText.setSelection(text.length());
            }
            inputText.setClickable(true);
            // A synthetic Enter key-up is sent to the host, so key listeners on the host can react
            // to the finished input.
            inputText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ENTER));
            // The buffer is cleared, and the private field is emptied before being set to null, so
            // the typed text does not stay in the dialog.
            text.delete(0, text.length());
            editText.setText("");
            editText = null;
            
            return;
        }

        // Every view that reaches this point is one of the Buttons registered in the setup
        // methods. Page keys are recognised by comparing their text with the nextpage and backpage
        // resource strings; any other key types its first character.
        Button key = (Button) view;
        if (key.getText().equals(context.getString(PluginLink.getStringupomp_lthj_nextpage()))) {
            //下一页按钮被点击
            signPage++;
            // The page index moves before setSignPage relabels the keys from signTexts at offset
            // signPage*11.
            setSignPage(signPage);
        } else if (key.getText().equals(context.getString(PluginLink.getStringupomp_lthj_backpage()))) {
            //上一页按钮点击
            signPage--;
            setSignPage(signPage);
        } else {
            //其它按钮点击
            inputChar(key.getText().charAt(0));
        }
        
        
    }
    
    @Override
    protected void onStop() {
        // The error indicator on the host is cleared whenever the dialog stops.
        inputText.setError(null);
        super.onStop();
    }

    /**
     * Edits the private field at its selection. Character 8 deletes and any other character
     * replaces the selection. The cursor is then placed after the change, except for type 4.
     */
    private void inputChar(char c) {

        int selStart = editText.getSelectionStart();
        int selEnd = editText.getSelectionEnd();
        // Swaps the two values without a temporary, so that selStart <= selEnd before calling replace
        // or delete. For example, selStart=5 and selEnd=2 becomes selStart=2 and selEnd=5.
        if (selStart > selEnd) {
            selStart = selEnd + selStart;
            selEnd = selStart - selEnd;
            selStart = selStart - selEnd;
        }


        Editable text = editText.getText();
        // Caps are checked against the length before the insert, even when the insert would
        // replace a selection. Types 0 and 3 stop at 6 characters, type 2 at 3, type 5 at 11 and
        // type 6 at 6. Type 4 refuses only once the length exceeds 22, so up to 23 characters fit;
        // every other type refuses once it exceeds 11, so for example a 12-character login
        // password accepts no more keys.
        if (c != 8) {
            if(type==0 && text.length()>=6){
                return ;
            }
            if(type==2 && text.length()>=3){
                return ;
            }
            if(type==5 && text.length() >= 11) {
            	return;
            }
            if(type==6 && text.length() >= 6) {
            	return;
            }
            if(type==3 && text.length()>=6){
                return ;
            }
            if(type==4 && editText.getText().length() >22) {
                return;
            } else if(type != 4 && editText.getText().length() > 11) {
            	return;
            }
            // The selected range, or the empty range at the cursor, is replaced by the single
            // character, and the cursor moves one place past it.
            text.replace(selStart, selEnd, String.valueOf(c), 0, 1);
            selStart++;
        } else {
            // With no selection, backspace removes the character before the cursor, so a cursor at
            // 4 deletes the range 3 to 4. With a selection, the whole range is removed.
            if (selStart == selEnd && selStart > 0) {
                selStart--;
            }
            // A cursor at position 0 with no selection leaves both ends at 0, so there is nothing
            // to delete.
            if(selStart+selEnd==0){
                return ;
            }
            text.delete(selStart, selEnd);
        }
        
        // For type 4 this method does not set the cursor; it stays wherever the Editable edit
        // leaves it.
        if(type != 4) {
        	editText.setSelection(selStart);
        } 
    }

    /**
     * Must be called before show, because onCreate, onClick, onStop and onKeyDown all use the host
     * field.
     */
    public void setInputText(EditText inputText) {
        this.inputText = inputText;
    }


    /**
     * Any hardware key, including Back (which cancels the dialog), makes the host clickable again
     * before the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        inputText.setClickable(true);
        return super.onKeyDown(keyCode, event);
    }

    public int getType() {
        return type;
    }

    /**
     * 密码类型
     * 0 银行卡密码
     * 1 登录密码
     * 2 CVN2
     * 3 国际卡密码
     * 4 卡号
     * 5 手机号
     * 6 短信验证码
     * 7 确认登录密码
     * 8 修改登录密码的确认新密码框
     * 9 修改登录密码的原登陆密码框
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Shows an enlarged copy of a single-character key above it while the key is pressed. It
     * returns false, so onClick still receives the click.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        enlargedWidth=(int)(signRadio.getWidth()*1.2);
        enlargedHeight=(int)(signRadio.getHeight()*1.2);

        Button button=(Button)view;
        // Keys whose text is longer than one character, such as shift and the page keys, get no
        // preview.
        if(button.getText().toString().length()>1){
            return false;
        }
        int buttonWidth=button.getWidth();
        int buttonHeight=button.getHeight();
        int enlargedButtonWidth=(int)(buttonWidth*1.2);
        int enlargedButtonHeight=(int)(buttonHeight*1.2);
        // The preview is 1.2 times the key's size but never smaller than 1.2 times the symbol
        // radio's size, so small keys still get a readable preview.
        if(enlargedButtonWidth<enlargedWidth){
            enlargedButtonWidth=enlargedWidth;
        }
        if(enlargedButtonHeight<enlargedHeight){
            enlargedButtonHeight=enlargedHeight;
        }
        float textSize=button.getTextSize();
        float enlargedTextSize=textSize*1.3F;
        int[] position=new int[2];
        button.getLocationInWindow(position);
        int buttonX=position[0];
        int buttonY=position[1];

        // The preview is centred over the key. A 100-pixel key at x 40 gets a 120-pixel preview at
        // x = 40 - (120 - 100) / 2 = 30.
        int x=buttonX - (enlargedButtonWidth - buttonWidth) / 2;
        int y=buttonY;
        // A new preview is built on each press, and any earlier popup is dismissed so only one is
        // ever shown.
        if(MotionEvent.ACTION_DOWN==motionEvent.getAction()){
            Button preview=new Button(context);
            preview.setWidth(enlargedButtonWidth);
            preview.setHeight(enlargedButtonHeight);
            preview.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
            preview.setText(button.getText().toString());
            preview.setBackgroundResource(PluginLink.getDrawableupomp_lthj_keybtn_enlarge());
            if(preview.getText().toString().length()>1){
                return false;
            }
            preview.setTextSize(enlargedTextSize);

            preview.setTypeface(Typeface.DEFAULT_BOLD);

            if (popup != null) {
                popup.dismiss();
            }
            popup = new PopupWindow(preview,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
            // The preview is placed at the key's window position, raised by 1.3 times the preview
            // height so it sits above the finger.
            popup.showAtLocation(keyboardView,Gravity.LEFT|Gravity.TOP, x, y - (int)(enlargedButtonHeight * 1.3));
        }else if(MotionEvent.ACTION_UP==motionEvent.getAction()) {
            // The preview is dismissed on release. Other actions leave it in place until the next
            // press replaces it.
            if (popup != null) {
                popup.dismiss();
            }
        }


        // Returning false leaves the event unconsumed, so click handling continues normally.
        return false;
    }

    /**
     * Only the radio that becomes checked acts; unchecked events are ignored. Each panel is
     * inflated and set up once, then cached and re-added on later switches, so its state is kept:
     * the shift case and the current symbol page stay as they were left.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            if(buttonView == letterRadio) {
                keyboardLayout.removeAllViews();
                if(letterPanel == null) {
                    letterPanel = View.inflate(context, PluginLink.getLayoutupomp_lthj_keyboard_letter(), null);
                    // Letters start lowercase only on the first inflate. Later visits keep the
                    // last shift state.
                    lowercase = true;
                    setupLetterKeyboard(lowercase);
                    letterPanel.setLayoutParams(new WindowManager.LayoutParams(-1, -1));

                    // The shift key is bound here rather than in setupLetterKeyboard, which never
                    // looks it up.
                    shiftButton = (Button) letterPanel.findViewById(PluginLink.getIdupomp_lthj_keyboard_button_shift());
                    shiftButton.setOnTouchListener(this);
                    shiftButton.setOnClickListener(this);

                }
                keyboardLayout.addView(letterPanel);
            } else if(buttonView == numRadio) {
                keyboardLayout.removeAllViews();
                // numPanel is normally created in onCreate, so this branch usually just re-adds
                // the cached panel.
                if(numPanel == null) {
                    numPanel = View.inflate(context, PluginLink.getLayoutupomp_lthj_keyboard_num(), null);
                    
                    setupNumKeyboard();
                    numPanel.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
                }
                keyboardLayout.addView(numPanel);

            } else if(buttonView == signRadio) {
                keyboardLayout.removeAllViews();
                if(signPanel == null) {
                    // signPanel must be assigned before setupSignKeyboard runs, because that
                    // method looks up every key in it.
                    signPanel = View.inflate(context, PluginLink.getLayoutupomp_lthj_keyboard_sign(), null);
                    setupSignKeyboard();
                    signPanel.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
                }
                keyboardLayout.addView(signPanel);
            }
        }
        
    }
}
