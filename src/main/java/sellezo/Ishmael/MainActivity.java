/*
 * Hosts a WebView that shows HTML pages built from bundled assets, and lets those pages drive the
 * app through a JavaScript bridge. gethtm is the central path. It turns a page name into HTML,
 * either a plain asset file or an "index@type" section assembled from numbered text files inside a
 * template. It then applies the display settings stored in preferences and loads the result. Menu
 * items, hardware keys and bridge calls end in gethtm, a preference toggle or an intent. Three
 * preference files are shared: "heb" for display settings, "mnu" for page-defined values and "smn"
 * for the bookmark.
 */
package sellezo.Ishmael;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends Activity {

	/**
	 * Name passed to the last gethtm call, including the "@" form; the back key compares it and
	 * the bookmark saves it.
	 */
	String ur="";
	/**
	 * Working buffer for the name dialogs; after a save it is overwritten with the toast text.
	 */
	String nam;
	/**
	 * sm is set by rdsmn and cleared after the next finished page, so the saved scroll position is
	 * applied once.
	 */
	Boolean sm,rr;
	SharedPreferences prefs,prefsDefault;
	ProgressBar progressBar ;
	/**
	 * Text size kept in step with "siz" in "heb"; pages read it through the bridge method sz, and
	 * the zoom steps hold it between 60 and 200.
	 */
	int siz;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		final WebView webView = findViewById(R.id.webView1);
		progressBar = findViewById(R.id.progressBar);
	
		// Registered before any page loads, so every page can call the JSin methods under the name
		// "an".
		webView.addJavascriptInterface(new JSin(this), "an");		
			
		webView.getSettings().setJavaScriptEnabled(true);
		
		if(Build.VERSION.SDK_INT <= 30)
		{
			webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		// RdSiz also assigns the field siz itself.
		siz=RdSiz();
		// Stored "rt" 1 requests landscape and 2 the sensor; 0 makes no request and leaves the
		// default orientation.
		if(rot()==1)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else if(rot()==2)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		
		// Keep-screen-on is applied only here, so toggling "lt" through rlot takes effect on the
		// next start.
		if(lot()==1)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// first start shows the welcome page, later starts the saved default page
		switch (Rd("nw"))
		{
		case 0:
				gethtm("wel.htm");
				Sv("nw",90);
				break;
		case 90:
			// An unset "def" reads back as "te.htm".
			gethtm(RdStr("def"));
			break;
			
		// Any other stored value, say 5, shows new.htm and resets the marker to 90.
		default:
			
			gethtm("new.htm");
			Sv("nw",90);
		}
		
final Activity activity = this;
// Each finished load puts the page title between the star marks in the activity title and hides
// the bar that gethtm showed; rdsmn later swaps in a client that also applies a one-time scroll.
webView.setWebViewClient(new WebViewClient() 
{
 public void onPageFinished(WebView view, String url) 
 {

	   activity.setTitle("✡ "+webView.getTitle()+" ✡");
	   progressBar.setVisibility(View.GONE);
 }
});
		
	}
	

	
	
public boolean onCreateOptionsMenu(Menu menu)
	{
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
	}

@Override
public boolean onOptionsItemSelected(MenuItem item) 
{
	int id = item.getItemId();
	
	final WebView webView = findViewById(R.id.webView1);
	
	// The superclass result is ignored; the switch alone decides the return value.
	super.onOptionsItemSelected(item);
		
	switch (id )
	{
	case R.id.m1:
		gethtm("r.htm");
		break;
	case R.id.m2:
		// Runs the page's own fv function; nothing else happens on the Java side.
		webView.loadUrl("javascript:fv();");
		break;
	case R.id.m3:
		rott();
		break;
	case R.id.m4:
		gethtm("tk.htm");	
		break;
	case R.id.zi:
		{
		// Down step of 10 with a floor: from 110 it goes 100, 90, 80, and then 70, which becomes
		// 60.
		siz=siz-10;
		if(siz<=70)
		siz=60;
		// siz is updated before the page's siz() runs, so when the page reads sz() it gets the new
		// value.
		webView.loadUrl("javascript:siz();");
		SvSiz(siz);
		}
		break;
	case R.id.zo:
		{
		// Up step of 10 with a ceiling: 190 goes to 200, and 200 goes to 210, which becomes 200.
		siz=siz+10;
		if(siz>=201)
		siz=200;
		webView.loadUrl("javascript:siz();");
		SvSiz(siz);
		}
		break;
	default:
		// Unknown items report false so that other handlers may take them.
		return false;
	}

	return true;
}


@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK )
		{
			// A back press from any other page loads r2.htm and is consumed; only a press while on
			// r2.htm shows a message and falls through to the default back handling.
			if(!"r2.htm".equals(ur))
			{
				gethtm("r2.htm");
				return true;
			}
			
			String[] ss = {"ה' יברך אותך בכל מכל כל",
						   "סע ישר ותהיה מאושר",
						   "תן חיוך הכל לטובה",
						   "אשריכם ישראל, לפני מי אתם מטהרין, ומי מטהר אתכם, אביכם שבשמים",
						   "דע\nשצריך לדון כל אדם לכף זכות",
						   "על ידי צדקה בא אמונה",
						   "על ידי אמונת צדיקים נמתק הדין",
						   "שתירא מהצדיק תזכה לסור מרע",
						   "על ידי צדקה זוכה להתקרבות לצדיקים",
						   "על ידי אמת יזכה לענוה",
						   "על ידי צדקה בא לחן",
						   "על ידי אמונה נתישב הדעת",
						   "על ידי צדקה בא ישועה",
						   "שונא מתנות - יחיה",
						   "מחקרים הוכיחו ששימוש לא מבוקר בגולם  - עלול להזיק",
						   "אין יאוש בעולם כלל",
						   "עשו תשובה הגאולה בפתח",
						   "זה הזמן לאהבת חינם",
						   "שבע יפול צדיק וקם\nאם נפלת תקום",
						   "אבא שבשמיים אוהב אותך",
						   "שלום בית היום",
						   "אל תשכח להשקיע בילדים",
						   "תרים טלפון לאמא\nאולי היא צריכה משהו",
						   "תרים טלפון לאבא\nאולי הוא צריך משהו",
						   "אמרת תודה היום ?",
						   "ניצחת את היצר\nכל הכבוד",
						   "אתם מאד נחשבים בשמים",
						   "תבורך מפי עליון",
						   "עוד מצוה ועוד מצוה\nוהנה באה גאולה",
						   "אתה רוצה לנצח את היצר ?\nעשה מצווה עכשיו, לא חשוב מה",
						   "אסור להגיד לשון הרע על עצמך",
						   "ואהבת לרעך כמוך\nכולל את עצמך "};

			// Math.random is below 1, so n runs from 0 to ss.length - 1.
			int n=(int)(Math.random()*ss.length);
			String msg = "  ✡ תזכו למצוות ✡\n"+ss[n];
			
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			
		}
		
		// Volume keys change the text size like the zoom items and are consumed, so the system
		// volume does not change.
		if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			{
				final WebView webView = findViewById(R.id.webView1);
				siz=siz-10;
				if(siz<=70)
				siz=60;
				webView.loadUrl("javascript:siz();");
				SvSiz(siz);
				return true;
			}
			
		}

		else if(keyCode==KeyEvent.KEYCODE_VOLUME_UP)
		{
			final WebView webView = findViewById(R.id.webView1);
			siz=siz+10;
			if(siz>=201)
			siz=200;
			webView.loadUrl("javascript:siz();");
			SvSiz(siz);
			return true;
		}

		
		// Reached by the back key on r2.htm and by every other key.
		return super.onKeyDown(keyCode, event);
	}
	

// Reads an asset file decoded as windows-1255
public String fl(String fileName) 
{
	StringBuilder ReturnString = new StringBuilder();
	InputStream fIn = null;
	InputStreamReader isr = null;
	BufferedReader input = null;
	try 
	{
		fIn = getResources().getAssets().open(fileName);
		isr = new InputStreamReader(fIn, Charset.forName("windows-1255"));

		
		input = new BufferedReader(isr);
		String line = "";
		// Each line gets a trailing newline, so a two-line file comes back as "a\nb\n".
		while ((line = input.readLine()) != null) 
		{
			ReturnString.append(line).append("\n");
		}
	}
	
	catch (Exception e) 
	{ 
		// Any exception ends reading, and whatever was gathered is returned, so a file that cannot
		// be opened yields an empty string.
		e.getMessage();
	} 
	finally 
	{
		try 
		{
			if (isr != null)
			isr.close();
			if (fIn != null)
			fIn.close();
			if (input != null)
			input.close();
		} 
		catch (Exception e) 
		{
			e.getMessage();
		}
	}

	return ReturnString.toString();
}
	
public void gethtm(String fNm)
{
	// The bar stays visible until onPageFinished hides it.
	progressBar.setVisibility(View.VISIBLE);
	ur=fNm;
	int typ=100,idx=0;
	String htm="";
	// A name without "@" keeps typ=100 and falls to the default branch, which loads the asset file
	// by name. With "@", both parts must parse as integers or parseInt throws.
	if(fNm.indexOf("@")!=-1)// "index@type" opens a section built from the text files
	{
		String[] p=fNm.split("@");
		idx=Integer.parseInt(p[0]);
		typ=Integer.parseInt(p[1]);
	}
			
	
	final WebView webView = findViewById(R.id.webView1);

	int file=0;

	switch(typ)
	{
	case 0: //parkim
		// File t/120 is skipped in this numbering. Section 119 shows t/119 followed by t/120, and
		// every later section index reads the file one number higher, so idx=120 reads t/121.
		file=idx;
		if(idx>119)
			file=idx+1;
		htm=fl("t/"+file);
		if(idx==119)
			htm=htm+fl("t/120");

		String tmpl=fl("prk.htm");
		htm=tmpl.replace("@@TEXT@@", htm);
		// Every "df" in the finished page, template and text alike, becomes "prk=" plus the index,
		// for example prk=119.
		htm=htm.replace("df", "prk="+idx);
		break;
	
	case 1:   //30y
		// first text file of each section
		int[] prt111=new int[32];
		 prt111[1]=1;
		 prt111[2]=10;
		 prt111[3]=18;
		 prt111[4]=23;
		 prt111[5]=29;
		 prt111[6]=35;
		 prt111[7]=39;
		 prt111[8]=44;
		 prt111[9]=49;
		prt111[10]=55;
		prt111[11]=60;
		prt111[12]=66;
		prt111[13]=69;
		prt111[14]=72;
		prt111[15]=77;
		prt111[16]=79;
		prt111[17]=83;
		prt111[18]=88;
		prt111[19]=90;
		prt111[20]=97 ;
		prt111[21]=104;
		prt111[22]=106;
		prt111[23]=108;
		prt111[24]=113;
		prt111[25]=119;
		prt111[26]=120;
		prt111[27]=121;
		prt111[28]=136;
		prt111[29]=141;
		prt111[30]=146;
		prt111[31]=152;
		
		file=prt111[idx];
		
		// Loads the text files from prt111[idx] up to but not including prt111[idx+1]. For idx=1 that
		// is t/1 through t/9. idx must be between 1 and 30, because idx=31 reads index 32 and
		// throws.
		for (int i = file; i < prt111[idx+1]; i++) 
		{
			htm=htm+fl("t/"+i);
		}

		tmpl=fl("30y.htm");
		htm=tmpl.replace("@@TEXT@@", htm);
		htm=htm.replace("df", "prk="+idx);
		break;
		
	case 2://7y
		// The toast appears before the many file reads of this section begin.
		Toast.makeText(getApplicationContext(), "\n✡  טוען... ✡\n", Toast.LENGTH_SHORT).show();
		int[] prt11=new int[9];
		prt11[1]=1;
		prt11[2]=30;
		prt11[3]=51;
		prt11[4]=73;
		prt11[5]=90;
		prt11[6]=107;
		prt11[7]=121;
		prt11[8]=152;
		
		file=prt11[idx];
		// The range is half-open, so idx=1 loads t/1 through t/29. idx must be between 1 and 7;
		// index 0 is never filled and 8 is the last index.
		for (int i = file; i < prt11[idx+1]; i++) 
		{
			
			htm=htm+fl("t/"+i);
		}

		tmpl=fl("7y.htm");
		htm=tmpl.replace("@@TEXT@@", htm);
		htm=htm.replace("df", "prk="+idx);
		break;

	case 3://5y
		Toast.makeText(getApplicationContext(), "\n✡  טוען... ✡\n", Toast.LENGTH_SHORT).show();
		// Index 0 is never filled here either; entry 6 only closes section 5.
		int[] prt=new int[7];
		prt[1]=1;
		prt[2]=42;
		prt[3]=73;
		prt[4]=90;
		prt[5]=107;
		prt[6]=152;
		
		file=prt[idx];
		// idx must be between 1 and 5. For example, idx=5 loads t/107 through t/151.
		for (int i = file; i < prt[idx+1]; i++) 
		{
			
			htm=htm+fl("t/"+i);
		}

		tmpl=fl("5y.htm");
		htm=tmpl.replace("@@TEXT@@", htm);
		htm=htm.replace("df", "prk="+idx);
		break;

	default:
		// Uses ur, which equals fNm at this point, as an asset path such as r.htm.
		htm=fl(ur);
		break;
	}
	
	
	
	// The settings below act on the whole page, template included, and a changed setting shows
	// only on the next gethtm call.
	if(RdH()==1)
	{
		// strip out nikud
		htm=htm.replaceAll("[\u05b0-\u05c2]", "");
	}

	if(psk()==1)//kill \n if no spareshanim
	{
		// Joins a colon to the text after its line break, and turns ") </b>" into " </b>".
		htm=htm.replace(":<br>", ":");
		htm=htm.replace(") </b>", " </b>");
	}
	
	if(algn()==1)
	{
    	// Every "justify" in the page, text included, becomes "right".
    	htm=htm.replace("justify", "right");
    }
	
	if(Rmod()==1)
	{
		// A link to x.css then loads x1.css.
		htm=htm.replace(".css", "1.css");	
	}
		
	// The asset folder is the base URL, so relative styles, scripts and links resolve from assets;
	// fNm becomes the history entry URL.
	webView.loadDataWithBaseURL("file:///android_asset/", htm, "text/html", "utf-8", fNm);
	
}

public void SvSiz(int siz)
{
	prefs = getSharedPreferences("heb", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("siz", siz);
    // commit writes synchronously before returning, as in every save method below.
    editor.commit();
}

public int RdH()
{
	prefs = getSharedPreferences("heb", MODE_PRIVATE);
	return prefs.getInt("flg", 0);
}

public int RdSiz()
{
	prefs = getSharedPreferences("heb", MODE_PRIVATE);
	// With no saved size the default is 110.
	siz=prefs.getInt("siz", 110) ;
	return siz;
}
	 
public void shr()
{
	Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	shareIntent.setType("text/plain");
	shareIntent.putExtra(Intent.EXTRA_SUBJECT, "✡ תפילות וסגולות ✡\n");
	String msg="שלום עליכם\n ראה כאן  תפילות וסגולות\nhttps://play.google.com/store/apps/details?id=sellezo.Ishmael\n✡ תזכו למצוות ✡";
	shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
	startActivity(Intent.createChooser(shareIntent, "שתף ותפיץ באמצעות :"));
}

public void bk()
{
	Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	shareIntent.setType("text/plain");
	shareIntent.putExtra(Intent.EXTRA_SUBJECT, "✡ גיבוי הקופה ✡\n");
	// The amount is the float stored under "sm" in "mnu", which pages write through svF; it is 0
	// if never set.
	String msg="ב\"ה\nסה\"כ הסכום שנצבר בקופה הוא:\n ₪ "+Rdflt("sm")+"\nה' יברך את עמו בשלום.";
	shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
	startActivity(Intent.createChooser(shareIntent, "גבה באמצעות :"));
}

	public void sndm()
	{
		Intent i = new Intent(Intent.ACTION_SENDTO);
		i.setType("message/rfc822");
		i.setData(Uri.parse("mailto:"));
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
		i.putExtra(Intent.EXTRA_SUBJECT, "✡ תפילות וסגולות ✡");
		i.putExtra(Intent.EXTRA_TEXT, "ב\"ה\nשלום עליכם\n\n");
		// The catch turns a missing mail handler into a short toast instead of leaving the
		// exception unhandled.
		try {
			startActivity(Intent.createChooser(i, "שלח מייל..."));
		} catch (ActivityNotFoundException ex) 
		{
			Toast.makeText(getApplicationContext(), "ב\"ה \n✡  אין חשבון מייל... ✡\n", Toast.LENGTH_SHORT).show();
		}
	}

	public void ply()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher"));
		startActivity(intent);
	}
	
	public void pid()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=sellezo.Ishmael"));
		startActivity(intent);
	}
	
	
	public void nkd()
	{
		int flg;
		
		// Toggle rule: a stored 1 becomes 0 and any other value becomes 1; Svalg, Svpsk, Smod and
		// rlot apply the same rule to their own keys.
		if(RdH()==1)
			flg=0;
		else
			flg=1;
 
	    prefs = getSharedPreferences("heb", MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("flg", flg);
	    editor.commit();

	}
	
	public void Svalg()
	{
		int alg;
		if(algn()==1)
			alg=0;
		else
			alg=1;
 
	    prefs = getSharedPreferences("heb", MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("alg", alg);
	    editor.commit();

	}
	
	public int algn()
	{
		prefs = getSharedPreferences("heb", MODE_PRIVATE);
		return prefs.getInt("alg", 0);
	}
	
	public void Svpsk()
	{
		int psk;
		
		if(psk()==1)
			psk=0;
		else 
			psk=1;
	 
	    prefs = getSharedPreferences("heb", MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("psk", psk);
	    editor.commit();

	}

	
	public int psk()
	{
		prefs = getSharedPreferences("heb", MODE_PRIVATE);
		return prefs.getInt("psk", 0);
	}
	
	public void Smod()
	{
		int md;
		
		if(Rmod()==1)
			md=0;
		else 
			md=1;
	 
	    prefs = getSharedPreferences("heb", MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("md", md);
	    editor.commit();

	}

	public int Rmod()
	{
		prefs = getSharedPreferences("heb", MODE_PRIVATE);
		return prefs.getInt("md", 0);
	}
	
	public int rot()
	{
		prefs = getSharedPreferences("heb", MODE_PRIVATE);
		return prefs.getInt("rt", 0);
	}
	
	// Cycles landscape -> sensor -> portrait
	public void rott()
	{
		// Any stored value outside 0 to 2 is written back unchanged and no orientation is
		// requested. Unlike onCreate, moving to 0 here requests portrait.
		int flg=rot();
		
		if(flg==0)
		{
			flg=1;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		    	
		else if(flg==1)
		{
			flg=2;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		
		else if(flg==2)
		{
			flg=0;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		    		
		prefs = getSharedPreferences("heb", MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("rt", flg);
		editor.commit();

	}
	
	public int lot()
	{
		prefs = getSharedPreferences("heb", MODE_PRIVATE);
		return prefs.getInt("lt", 0);
	}
	
	public void rlot()
	{
		int flg;
		
		if(lot()==1)
			flg=0;
		else 
			flg=1;
		
		prefs = getSharedPreferences("heb", MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("lt", flg);
	    editor.commit();
	    		
	}

	public void nm_t(String nm,String tit)
	{
		// nm is a key in "mnu", chosen by the page through nm_tsh.
		nam=RdStr(nm);
		// A key never set reads back as "te.htm" (see RdStr), so the dialog then starts empty.
		if("te.htm".equals(nam))
			nam="";
	    
		Builder alert = new AlertDialog.Builder(this); 
		alert.setTitle("✡ הגדר שמות ✡");
		alert.setMessage(tit);
		final EditText input = new EditText(this);
		input.setText(nam);
		alert.setView(input);

		alert.setPositiveButton("שמור", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,
					int whichButton) {
		        
		        nam = input.getText().toString();
		        SvStr(nm,nam);
		        
			    final WebView webView = findViewById(R.id.webView1);
				// The value is saved before tx() runs, so the page can read it through rdS.
				webView.loadUrl("javascript:tx();");
				nam="✡ הוגדר בהצלחה ! \n ה' יברך אותך בכל מכל כל!";
		        Toast.makeText(getApplicationContext(), nam, Toast.LENGTH_LONG).show();
		       
			}
		});

		alert.setNegativeButton("ביטול",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
					}
				});

		alert.show();
		
	}

	private void savNm()
	{
	    prefs = getSharedPreferences("heb", MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString("nam", nam);
	    editor.commit();
	}

	private String resNm()
	{
		prefs = getSharedPreferences("heb", MODE_PRIVATE);
		// Returns "" if no name was saved, both to Shem and to the bridge method reNm.
		nam=prefs.getString("nam","");
		return nam;
	}

	public void Sv(String nm,int nt)
	{
	    prefs = getSharedPreferences("mnu", MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt(nm, nt);
	    editor.commit();
	}

	public int Rd(String nm)
	{
		prefs = getSharedPreferences("mnu", MODE_PRIVATE);
		return prefs.getInt(nm, 0);
	}

	public void SvStr(String nm,String nt)
	{
	    prefs = getSharedPreferences("mnu", MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(nm, nt);
	    editor.commit();
	}

	public String RdStr(String nm)
	{
		prefs = getSharedPreferences("mnu", MODE_PRIVATE);
		// Unset keys read back as "te.htm"; onCreate and nm_t depend on this default.
		return prefs.getString(nm, "te.htm");
	}

	public void Svflt(String nm,float nt)
	{
	    prefs = getSharedPreferences("mnu", MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putFloat(nm,nt);
	    editor.commit();
	}

	public float Rdflt(String nm)
	{
		prefs = getSharedPreferences("mnu", MODE_PRIVATE);
		return prefs.getFloat(nm,0);
	}
	
	public void smn(final double scrl)
	{
		Builder alert = new AlertDialog.Builder(this); 
		alert.setTitle("✡ עדכן סימניה ✡");
		alert.setMessage("האם ברצונך להעביר את הסימניה לכאן ?");
		alert.setPositiveButton("אישור", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,
					int whichButton) {
		        
		        prefs = getSharedPreferences("smn", MODE_PRIVATE);
			    SharedPreferences.Editor editor = prefs.edit();
			    // Saves the current page name and the scroll value passed from the page, narrowed
			    // to float.
			    editor.putString("ur", ur);
			    editor.putFloat("scr", (float) scrl);
			    editor.commit();
			    
			    String msg=" הוגדר בהצלחה ! \n ה' יברך אותך בכל מכל כל!";
		        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			}
		});

		alert.setNegativeButton("ביטול",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Toast.makeText(getApplicationContext(), "הפעולה בוטלה !", Toast.LENGTH_LONG).show();
					}
				});

		alert.show();
		
	}
	
	// Opens the bookmarked page and scrolls to the saved position once loaded
	public void rdsmn()
	{
		prefs = getSharedPreferences("smn", MODE_PRIVATE);
		// With no bookmark, the default "1@1" opens type-1 section 1, which is t/1 through t/9.
		ur=prefs.getString("ur","1@1");
		gethtm(ur);
		
		final WebView webView = findViewById(R.id.webView1);
		
		sm=true;
final Activity activity = this;
// This client replaces the one from onCreate and stays in place for all later loads.
webView.setWebViewClient(new WebViewClient() 
{
  public void onPageFinished(WebView view, String url) 
  {
	     if(sm==true)
	     {
	    	 prefs = MainActivity.this.getSharedPreferences("smn", MODE_PRIVATE);
	    	 float scrl=prefs.getFloat("scr", 0);
			 view.loadUrl("javascript:rdsim("+scrl+");");
	    	 // Clearing sm leaves later loads with only the title and progress-bar handling.
	    	 sm=false;
	     }
	   
		activity.setTitle("✡ "+webView.getTitle()+" ✡");
	   progressBar.setVisibility(View.GONE);
  }
});
		
	}
	
	public void Shem()
	{
		resNm();
		Builder alert = new AlertDialog.Builder(this); 
		alert.setTitle("✡ הגדר שמך ✡");
		alert.setMessage("הגדר שם לסגולת קרע שטן");
		final EditText input = new EditText(this);
		input.setText(nam);
		alert.setView(input);

		alert.setPositiveButton("שמור", new DialogInterface.OnClickListener() 
		{
		public void onClick(DialogInterface dialog,
					int whichButton) {
		        
		        nam = input.getText().toString();
		        // savNm writes the field nam, so nam must be assigned first.
		        savNm();
		        
			    final WebView webView = findViewById(R.id.webView1);
				webView.loadUrl("javascript:tx();");
				nam="השם ✡"+nam+"✡ הוגדר בהצלחה ! \n ה' יברך אותך בכל מכל כל!";
		        Toast.makeText(getApplicationContext(), nam, Toast.LENGTH_LONG).show();
		       
			}
		});

		alert.setNegativeButton("ביטול",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
					}
				});

		alert.show();
	}


	/**
	 * Bridge exposed to page scripts as "an". Bridge calls arrive off the UI thread, so the
	 * methods that open dialogs or load pages hand off through runOnUiThread. Most others read or
	 * write preferences directly and return at once.
	 */
	public class JSin
	{
		Context mContext;
		JSin(Context c)
		{
			mContext = c;
		}

		@JavascriptInterface
		public void Sho(final String fN)
		{
			runOnUiThread(new Runnable()
			{
				public void run() 
				{
					gethtm(fN);
				}
			});
		}

		@JavascriptInterface
		public void rsimn()
		{
			runOnUiThread(new Runnable()
			{
				public void run() 
				{
					rdsmn();
				}
			});
		}
		
		@JavascriptInterface
		public String reNm()
		{
			return resNm();
		}
		
		@JavascriptInterface
		public void Shm()
		{
			runOnUiThread(new Runnable()
			{
				public void run() 
				{
					Shem();
				}
			});
		}

		@JavascriptInterface
		public void nm_tsh(final String n,final String t)
		{
			runOnUiThread(new Runnable()
			{
				public void run() 
				{
					nm_t(n,t);
				}
			});
		}
		
		@JavascriptInterface
		public void smni(final double scrl)
		{
			runOnUiThread(new Runnable()
			{
				public void run() 
				{
					smn(scrl);
				}
			});
		}

		@JavascriptInterface
		public void sher()
		{
			shr();
		}

	@JavascriptInterface
	public int rdn()
	{
		return RdH();
	}
	
	@JavascriptInterface
	public void nik()
	{
		nkd();
	}

	@JavascriptInterface
	public void smd()
	{
		Smod();
	}
	
	@JavascriptInterface
	public int rmd()
	{
		return Rmod();
	}

	@JavascriptInterface
	public int rt()
	{
		return rot();
	}

	@JavascriptInterface
	public void rtt()
	{
		rott();
	}

	
	@JavascriptInterface
	public int lt()
	{
		return lot();
	}

	@JavascriptInterface
	public void ltt()
	{
		rlot();
	}
	
	@JavascriptInterface
	public void ref()
	{
		// Restarting runs onCreate again, which reapplies orientation, keep-screen-on and the
		// start page.
		finish();
		startActivity(getIntent());
	}
	
	@JavascriptInterface
	public void salg()
	{
		Svalg();
	}
	
	@JavascriptInterface
	public void snd()
	{
		sndm();
	}
	
	@JavascriptInterface
	public int alg()
	{
		return algn();
	}

	@JavascriptInterface
	public void spsk()
	{
		Svpsk();
	}


	@JavascriptInterface
	public void gply()
	{
		ply();
	}

	@JavascriptInterface
	public void gpid()
	{
		pid();
	}
	
	@JavascriptInterface
	public void bkg()
	{
		bk();
	}

	@JavascriptInterface
	public int lpsk()
	{
		return psk();
	}
	
	/**
	 * Gives pages direct access to the "mnu" file, the same store that holds the start-page keys
	 * nw and def.
	 */
	@JavascriptInterface
	public void svb(String nm,int nt)
	{
		Sv(nm,nt);
	}
	
	@JavascriptInterface
	public int rdb(String nm)
	{
		return Rd(nm);
	}


	@JavascriptInterface
	public void svS(String nm,String nt)
	{
		SvStr(nm,nt);
	}
	
	@JavascriptInterface
	public String rdS(String nm)
	{
		return RdStr(nm);
	}
	
	@JavascriptInterface
	public void svF(String nm,float nt)
	{
		Svflt(nm,nt);
	}
	
	@JavascriptInterface
	public float rdF(String nm)
	{
		return Rdflt(nm);
	}
	
	@JavascriptInterface
	public int sz()
	{
		return siz;
	}
	
	@JavascriptInterface
	public void msgb()
	{
		Toast.makeText( getApplicationContext(), "\n✡  טוען... ✡\n", Toast.LENGTH_LONG).show();
	}

}
	
}
