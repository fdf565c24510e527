/*
 * Runs a selfie camera screen: the live camera preview is drawn through a GPUImage filter chain, a
 * tap on a thumbnail picks the chain, and a capture saves the filtered photo to the Pictures
 * collection. onCreate wires the views, starts billing setup and queues one background task per
 * thumbnail. onResume and onPause open and release the camera through the inner CameraLoader,
 * whose mCameraInstance the capture, flash and switch code reach through mCamera. Thumbnail index
 * i gets view id i+1, and onClick maps that id to the filter list it builds. Blend textures are
 * read from an asset folder chosen by deviceType, which findDeviceType sets from /proc/meminfo at
 * the end of onCreate.
 */
package com.lanvitro.selfiecamera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvitro.selfiecamera.R;
import com.lanvitro.selfiecamera.util.CameraHelper;
import com.lanvitro.selfiecamera.util.ProgressHUD;
import com.lanvitro.util.IabHelper;
import com.lanvitro.util.IabResult;
import com.lanvitro.util.Inventory;
import com.lanvitro.util.Purchase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OnClickListener so one handler serves the filter button, the capture button, the
 * camera switch and every tappable thumbnail, told apart by view id.
 */
public class ActivityCamera extends Activity implements OnClickListener{

	private CameraHelper mCameraHelper;
	/**
	 * Its mCameraInstance is null from releaseCamera until the next setUpCamera, so flash, capture
	 * and switch calls rely on the activity being resumed.
	 */
	private CameraLoader mCamera;
	private GPUImage mGPUImage;
	private boolean isFlip = false;
	/**
	 * Rebuilt from empty on every thumbnail tap and then wrapped in a new GPUImageFilterGroup, so
	 * no filter carries over from one choice to the next.
	 */
	List<GPUImageFilter> filters;
	HorizontalScrollView filterList;
	/**
	 * True while the filter list is shown; the filter button, the back key, onBackPressed and each
	 * thumbnail tap read or reset it together with the list's visibility.
	 */
	boolean isFilterVisible;
	IabHelper mHelper;
	private Inventory mInventory;
	/**
	 * Read once by addButtons during onCreate; the inventory query and the purchase flow set it to
	 * true later, but they only reveal the bokeh row.
	 */
	boolean isPro=false;
	RelativeLayout iapRL;
	ImageView getMore,getMore2;
	ImageButton buy, flash, capture,gotIt;
	Intent intent;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	boolean hasRated, isFirstTime;
	LinearLayout intro;
	ImageView choosefilter;
	LinearLayout bokeh;
	private GPUImageFilter mFilter;
	boolean isLoaded = false;
	private boolean isFlashOn = false;
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	boolean hasFlash;
	int height;
	int width;
	/**
	 * Set by setUpCamera to the first supported preview size; takePicture declares a local of the
	 * same name and does not read this field.
	 */
	Camera.Size size;
	/**
	 * Static, so the value set through setFilterId is shared by every instance of this activity.
	 */
	static int filterId;
	/**
	 * Either "small" or "big" once findDeviceType has run; it becomes the first folder of every
	 * blend texture path.
	 */
	String deviceType="";
	ProgressBar pb;
	ProgressHUD mProgressHUD;
	/**
	 * Product id that the inventory query checks and that purchasePro passes to the purchase flow.
	 */
	public static final String PRO_SKU = "unlockpro";
	private final String BASE_64_PUBLIC_KEY="YOUR_BASE64_PUBLIC_KEY";
	
	@Override
	protected void attachBaseContext(Context newBase) {
	   // Wrapping the base context here, before onCreate runs, lets Calligraphy apply its fonts to
	   // every view this activity inflates.
	   super.attachBaseContext(new CalligraphyContextWrapper(newBase));
	}
	
	@Override
    public void onStart() {
      super.onStart();
      // Paired with activityStop in onStop so the tracker sees each visible period of the screen.
      EasyTracker.getInstance(this).activityStart(this);  
    }
	@Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default font is set before setContentView, so the views inflated from the layout
		// already use it.
		CalligraphyConfig.initDefault("fonts/helvetica.ttf");
		setContentView(R.layout.activity_camera);
		
		
		
		///////////CHECKING IF FLASH IS AVAILABLE/////////
        hasFlash = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        ////////////////////////////////////////////
		
		ImageButton filter = (ImageButton) findViewById(R.id.button_choose_filter);
		filter.setOnClickListener(this);
		findViewById(R.id.button_capture).setOnClickListener(this);

		mGPUImage = new GPUImage(this);
		// The GPUImage renderer is bound to the surface now; the camera itself is attached later,
		// in setUpCamera, from onResume.
		mGPUImage.setGLSurfaceView((GLSurfaceView) findViewById(R.id.surfaceView));

		mCameraHelper = new CameraHelper(this);
		// CameraLoader's field initializer calls mCameraHelper.getNumberOfCameras, so it must be
		// created after mCameraHelper; a count of zero would make that modulo throw
		// ArithmeticException.
		mCamera = new CameraLoader();
		filterList = (HorizontalScrollView) findViewById(R.id.filterListSV);
		
		View cameraSwitchView = findViewById(R.id.img_switch_camera);
		cameraSwitchView.setOnClickListener(this);
		// The switch button is hidden unless the device has both a front and a back camera, since
		// switching would otherwise have nowhere to go.
		if (!mCameraHelper.hasFrontCamera() || !mCameraHelper.hasBackCamera()) {
			cameraSwitchView.setVisibility(View.GONE);
		}
		
		iapRL = (RelativeLayout)findViewById(R.id.iapRL);
		mHelper = new IabHelper(this,BASE_64_PUBLIC_KEY);
		// Billing setup finishes asynchronously; the inventory is queried only when it succeeds,
		// so a failed setup leaves isPro false for the whole session.
		mHelper.startSetup(new 
			    IabHelper.OnIabSetupFinishedListener() {
			      public void onIabSetupFinished(IabResult result) 
			      {
			          if (!result.isSuccess()) {
			        	  Log.d("IAP", "IAP Setup Failed"); 
			          }
			          else
			          {
			          	  loadInventory();
			        	  Log.d("IAP", "IAP Setup Succesful yeah!");
			          }
			      }
			 });
		
		getMore = (ImageView) findViewById(R.id.getMore);
		// Both this view and getMore2 only reveal the purchase panel; buying happens through the
		// buy button.
		getMore.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				iapRL.setVisibility(View.VISIBLE);
			}
		});
		getMore2 = (ImageView) findViewById(R.id.getMore2);
		getMore2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				iapRL.setVisibility(View.VISIBLE);
			}
		});
		
		
		buy = (ImageButton)findViewById(R.id.buy);
		buy.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				purchasePro(PRO_SKU);
			}
		});
		flash = (ImageButton)findViewById(R.id.button_flash);
		
		// The flash button is made visible only when the device reports a flash; otherwise it
		// keeps the visibility set in the layout.
		if(hasFlash)
		{
			flash.setVisibility(View.VISIBLE);	
		}
		// addButtons reads isPro at this point, when neither the inventory callback nor a purchase
		// has set it yet in this call.
		addButtons();
		flash.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// isFlashOn tracks the last flash mode chosen and is changed only here. The button
				// is shown only when the device reports a flash.
				if (!isFlashOn) {
                    switchFlash(true);
                } else {
                    switchFlash(false);
                }
				isFlashOn=!isFlashOn;
			}
		});
		
		// "first" stays true until hideIntro stores false, so the intro appears on every launch
		// until it is dismissed.
		pref = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
		editor = pref.edit();
        hasRated = pref.getBoolean("rated", false);
        isFirstTime = pref.getBoolean("first", true);
        
        intro = (LinearLayout)findViewById(R.id.intro);
        
        if(isFirstTime)
        	intro.setVisibility(View.VISIBLE);
        gotIt = (ImageButton)findViewById(R.id.ok);
	
        // Runs last in onCreate, yet still before any thumbnail can be tapped, so deviceType is
        // set before the first blend texture is loaded.
        findDeviceType();
        
        
	}
	
	/**
	 * Devices under 1000 MB of total memory use the "small" texture folder, others "big". Example:
	 * 878.91 MB gives "small", 1843.2 MB gives "big". A NumberFormatException from getTotalRAM,
	 * thrown when no number could be read, falls back to "big".
	 */
	void findDeviceType()
	{
		try
		{
			if(getTotalRAM()<1000)
				deviceType="small";
			else
				deviceType="big";
		}
		catch(NumberFormatException e)
		{
			deviceType="big";
		}
	}
	/**
	 * Returns total memory in megabytes, rounded to two decimals, by reading the kilobyte figure
	 * on the first line of /proc/meminfo and dividing it by 1024.
	 */
	public Double getTotalRAM() {
	    RandomAccessFile reader = null;
	    String load = null;
	    String lastValue="";
	    // The text is parsed back below, so it is formatted with a point as the decimal mark.
	    DecimalFormat twoDecimalForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
	    double totRam = 0;
	    try {
	        reader = new RandomAccessFile("/proc/meminfo", "r");
	        // On Linux the first line of /proc/meminfo is the MemTotal entry, given in kilobytes.
	        load = reader.readLine();

	        // Get the Number value from the string
	        Pattern p = Pattern.compile("(\\d+)");
	        Matcher m = p.matcher(load);
	        String value = "";
	        // Each match overwrites value, so the last run of digits on the line is kept; with
	        // none, value stays empty and parseDouble below throws NumberFormatException, which
	        // this method does not catch.
	        while (m.find()) {
	            value = m.group(1);
	        }
	        reader.close();

	        // Example: "MemTotal: 1887436 kB" gives 1887436 / 1024 = 1843.199..., which the "#.##"
	        // pattern formats as "1843.2".
	        totRam = Double.parseDouble(value);
	        double mb = totRam / 1024.0;
	        lastValue = twoDecimalForm.format(mb);

	    } catch (IOException ex) {
	        ex.printStackTrace();
	    }
	    // After an IOException lastValue is still empty, so this parse throws
	    // NumberFormatException and findDeviceType chooses "big".
	    return Double.parseDouble(lastValue);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// The camera is reopened on every resume, using the id that CameraLoader kept across the
		// pause.
		mCamera.onResume();
	}

	@Override
	protected void onPause() {
		// The camera is released on every pause, so it is closed whenever this activity is not in
		// the foreground.
		mCamera.onPause();
		super.onPause();
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down takes a picture, back hides the filter list or closes
        switch (keyCode) {
        	// Returning true consumes the key, so volume down works as a shutter and does not also
        	// change the volume.
        	case KeyEvent.KEYCODE_VOLUME_DOWN: {
        		takePicture();
        		return true;
        	}
        	case KeyEvent.KEYCODE_BACK: {
                if (isFilterVisible) {
					filterList.setVisibility(View.GONE);
					startFadeOut(filterList);
					isFilterVisible=false;
				}
                	else
                		finish();
                return true;
            }
        }
		return false;
    }
	
	private void switchFlash(boolean shouldIUseFlash) {
        // Reads the parameters of whichever camera is open now. The button image changes even when
        // the requested mode is not listed and the parameters are left unchanged.
        Camera.Parameters params = mCamera.mCameraInstance.getParameters();
        // A camera without a flash, as most front cameras are, lists no flash modes, and
        // setParameters refuses a mode that the camera does not list.
        List<String> flashModes = params.getSupportedFlashModes();
        if (shouldIUseFlash) {
            flash.setBackgroundResource(R.drawable.flashon);
            params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON))
            	mCamera.mCameraInstance.setParameters(params);
        } else {
        	flash.setBackgroundResource(R.drawable.flashoff);
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF))
            	mCamera.mCameraInstance.setParameters(params);
        }
    }

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.button_choose_filter)
		{
			if (isFilterVisible) {
				filterList.setVisibility(View.GONE);
				startFadeOut(filterList);
				isFilterVisible=false;
			}
			else{
				filterList.setVisibility(View.VISIBLE);
				startFadeIn(filterList);
				isFilterVisible=true;
			}
		}
		else if (v.getId() == R.id.button_capture) {
            takePicture();
        }
		else if (v.getId() == R.id.img_switch_camera) {
			// The camera id cycles inside switchCamera; isFlip is only toggled here.
			isFlip = !isFlip;
			mCamera.switchCamera();
		}
		else
		{	
			// Thumbnail ids run from 1 upward, while the other buttons carry resource ids, so the
			// branches below are reached only by thumbnails and any unknown id.
			filters = new LinkedList<GPUImageFilter>();
			
			// Normalised coordinates, so 0.5, 0.5 is the middle of the frame and the vignettes
			// below darken toward the edges.
			PointF centerPoint = new PointF();
		    centerPoint.x = 0.5f;
		    centerPoint.y = 0.5f;
		    // Used by the vignettes of ids 53 to 58 and 60 to 62; the other vignettes pass 0.3 and
		    // 0.75, or 0.5 and 0.75, directly.
		    float start = 0.1f;
			float end = 0.75f;
			
			
			
			// Each id is a thumbnail index plus one; for example, the first image in the bnw row
			// has index 0 and id 1, giving grayscale followed by contrast 1.3.
			if(v.getId()== 1)
			{
				
				filters.add(new GPUImageGrayscaleFilter());
				filters.add(new GPUImageContrastFilter(1.3f));
			}
			
			if(v.getId()== 2)
			{
				// The group runs its filters in list order, so here the texture is blended into
				// the frame first and the grayscale pass then turns the blended texture gray too.
				filters.add(createBlendFilter("bnw", "painter", 0.4f));
				filters.add(new GPUImageGrayscaleFilter());
			}
			
			
			if(v.getId()== 3)
			{
				filters.add(createBlendFilter("bnw", "mulberry", 0.44f));
				filters.add(new GPUImageGrayscaleFilter());
				filters.add(createToneFilter(R.raw.strong_contrast));
				
			}
			
			if(v.getId()==4)
			{
				
				filters.add(createBlendFilter("bnw", "blueberry", 0.44f));
				filters.add(new GPUImageGrayscaleFilter());
				filters.add(createToneFilter(R.raw.bnw));
			}
			
			if(v.getId()== 5)
			{
				filters.add(createBlendFilter("rgb", "solar", 0.5f));
				filters.add(new GPUImageGrayscaleFilter());
				filters.add(createToneFilter(R.raw.linearcontrast));
			}
			if(v.getId()==6)
			{
				
				filters.add(new GPUImageGrayscaleFilter());
				filters.add(createToneFilter(R.raw.hp2));
				// Black vignette that starts darkening at 0.3 from the centre and is fully dark at
				// 0.75.
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f));
			}
			if(v.getId()== 7)
			{
				filters.add(new GPUImageGrayscaleFilter());
				// mix is the share of the texture in the dissolve blend, so 0.44 keeps 56 percent
				// of the frame.
				filters.add(createBlendFilter("leak", "InstantTexture-15-Screen", 0.44f));
				filters.add(createToneFilter(R.raw.bnw));
			}
			if(v.getId()== 8)
			{
				
				filters.add(new GPUImageSepiaFilter());
				filters.add(new GPUImageBrightnessFilter(.10f));
			}
			if(v.getId()== 9)
			{
				
				filters.add(createBlendFilter("sepia", "abalone_2448", 0.50f));
				filters.add(new GPUImageSepiaFilter());
				filters.add(createToneFilter(R.raw.curve_crossprocess));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f));
			}
			if(v.getId()== 10)
			{
				filters.add(createBlendFilter("sepia", "ziggy_dusty", 0.60f));
				filters.add(new GPUImageSepiaFilter());
			}
			if(v.getId()== 11)
			{
				filters.add(createBlendFilter("sepia", "toxic_2448", 0.50f));
				filters.add(new GPUImageSepiaFilter());
				filters.add(createToneFilter(R.raw.vintage_03));
			}
			if(v.getId()== 12)
			{
				
				filters.add(createBlendFilter("sepia", "leaker_2448", 0.1f));
				filters.add(createBlendFilter("leak", "LightTexture-27-Screen", 0.3f));
				filters.add(new GPUImageSepiaFilter());
				filters.add(createToneFilter(R.raw.strong_contrast));
			}
			
			if(v.getId()== 13)
			{
				
				filters.add(createBlendFilter("sepia", "tropicana", 0.40f));
				filters.add(new GPUImageSepiaFilter());
				filters.add(createToneFilter(R.raw.curve_crossprocess));
			}
			if(v.getId()== 14)
			{
				filters.add(createBlendFilter("leak", "light-leak-10", 0.5f));
				filters.add(createToneFilter(R.raw.hp1));
				filters.add(createToneFilter(R.raw.am7));
			}
			
			if(v.getId()== 15)
			{
				filters.add(createToneFilter(R.raw.hp2));
				filters.add(createToneFilter(R.raw.curve_crossprocess));
			}
			
			if(v.getId()== 16)
			{
				filters.add(createToneFilter(R.raw.hp3));
				filters.add(createToneFilter(R.raw.curve_purple_green));
				filters.add(createBlendFilter("leak", "light-leak-11", 0.4f));
			}
			
			if(v.getId()== 17)
			{
				filters.add(createBlendFilter("metal", "robot_dazzle", 0.4f));
				filters.add(createToneFilter(R.raw.vintage_01));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f));
			}
			
			
			
			if(v.getId()== 18)
			{
				filters.add(createBlendFilter("leak", "light-leak-4", 0.4f));
				filters.add(new GPUImageBrightnessFilter(0.2f));
				filters.add(createToneFilter(R.raw.hp5));
			}
			
			if(v.getId()== 19)
			{

				filters.add(createToneFilter(R.raw.stage));
				filters.add(createToneFilter(R.raw.curve_02));
			}
			
			if(v.getId()== 20)
			{
				filters.add(createBlendFilter("leak", "light-leak-10", 0.4f));
				filters.add(new GPUImageBrightnessFilter(0.2f));
				filters.add(createToneFilter(R.raw.professional));
				
			}
			
			if(v.getId()== 21)
			{
				filters.add(createToneFilter(R.raw.hp8));
				filters.add(createToneFilter(R.raw.vintage_03));
				
			}
			
			if(v.getId()== 22)
			{
				filters.add(createToneFilter(R.raw.hp9));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f));
			}
			
			if(v.getId()== 23)
			{
				filters.add(createToneFilter(R.raw.hp10));
				filters.add(createToneFilter(R.raw.curve_crossprocess));
			}
			
			if(v.getId()== 24)
			{
				filters.add(createToneFilter(R.raw.curve_yellow_red));
			}
			
			if(v.getId()== 25)
			{
				filters.add(createToneFilter(R.raw.curve_yellow_red));
				filters.add(createBlendFilter("rgb", "solar", 0.5f));
			}
			
			if(v.getId()== 26)
			{
				filters.add(createBlendFilter("rgb", "infra_blobs", 0.5f));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f));
			}
			
			
			if(v.getId()== 27)
			{
				filters.add(createToneFilter(R.raw.curve_yellow_red));
				filters.add(createBlendFilter("rgb", "nebula", 0.4f));
			}
			
			if(v.getId()== 28)
			{
				filters.add(createToneFilter(R.raw.vintage_02));
				filters.add(createBlendFilter("rgb", "textureleak5", 0.4f));
			}
			
			if(v.getId()== 29)
			{
				filters.add(createToneFilter(R.raw.buenosaires));
				filters.add(createBlendFilter("rgb", "tube", 0.4f));
			}
			
			if(v.getId()== 30)
			{
				filters.add(createToneFilter(R.raw.curve_crossprocess));
				filters.add(createBlendFilter("vintage", "Blueberry_Peach_2448", 0.4f));
			}
			
			if(v.getId()== 31)
			{
				filters.add(createToneFilter(R.raw.curve_02));
				filters.add(createBlendFilter("vintage", "buckhorst_grain", 0.5f));
			}
			
			if(v.getId()== 32)
			{
				filters.add(createToneFilter(R.raw.hp9));
				filters.add(createBlendFilter("vintage", "dusty", 0.5f));
			}
			
			if(v.getId()== 33)
			{
				filters.add(createToneFilter(R.raw.professional));
				filters.add(createBlendFilter("vintage", "Mulberry_2448", 0.5f));
			}
			
			if(v.getId()== 34)
			{
				filters.add(createToneFilter(R.raw.curve_crossprocess));
				filters.add(createBlendFilter("vintage", "painter", 0.3f));
			}
			
			if(v.getId()== 35)
			{
				filters.add(createToneFilter(R.raw.buenosaires));
				filters.add(createBlendFilter("vintage", "Viva_La_Grunge_2448", 0.6f));
			}
			
			if(v.getId()== 36)
			{
				
				filters.add(createToneFilter(R.raw.r1974));
				filters.add(createToneFilter(R.raw.vintage_01));
				
			}
			
			
			if(v.getId()== 37)
			{
				filters.add(createBlendFilter("metal", "Marble_2448", 0.4f));
				filters.add(createToneFilter(R.raw.vintage_02));
			}
			
			
			if(v.getId()== 38)
			{
				filters.add(createToneFilter(R.raw.vintage_04));
			}
			
			
			if(v.getId()== 39)
			{
				
				filters.add(createToneFilter(R.raw.curve_crossprocess));
				filters.add(createToneFilter(R.raw.vintage_04));
			}
			if(v.getId()== 40)
			{
				filters.add(createBlendFilter("metal", "scratches_overlay", 0.4f));
				filters.add(createToneFilter(R.raw.vintage_04));
			}
			if(v.getId()== 41)
			{
				filters.add(createBlendFilter("metal", "metal_overlay", 0.4f));
				filters.add(createToneFilter(R.raw.vintage_01));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f));
			}
			if(v.getId()== 42)
			{
				filters.add(createBlendFilter("metal", "robot_dazzle", 0.4f));
				filters.add(createToneFilter(R.raw.vintage_03));
			}
			if(v.getId()== 43)
			{
				filters.add(createBlendFilter("bokeh", "bokeh1", 0.4f));
				filters.add(createToneFilter(R.raw.vintage_03));
			}
			if(v.getId()== 44)
			{
				filters.add(createToneFilter(R.raw.curve_02));
				filters.add(createBlendFilter("bokeh", "bokeh2", 0.4f));
			}
			if(v.getId()== 45)
			{
				filters.add(createToneFilter(R.raw.curve_02));
				filters.add(createBlendFilter("bokeh", "bokeh3", 0.4f));
			}
			if(v.getId()== 46)
			{
				filters.add(createToneFilter(R.raw.vintage_03));
				filters.add(createBlendFilter("bokeh", "bokeh5", 0.4f));
			}
			if(v.getId()== 47)
			{
				filters.add(createBlendFilter("bokeh", "bokeh7", 0.4f));
				filters.add(createToneFilter(R.raw.curve_02));
			}
			if(v.getId()== 48)
			{
				filters.add(createBlendFilter("bokeh", "bokeh9", 0.4f));
				
			}
			if(v.getId()== 49)
			{
				filters.add(createBlendFilter("bokeh", "bokeh18", 0.4f));
			}
			if(v.getId()== 50)
			{
				filters.add(createToneFilter(R.raw.vintage_03));
				filters.add(createBlendFilter("bokeh", "bokeh19", 0.4f));
			}
			if(v.getId()== 51)
			{
				filters.add(createBlendFilter("bokeh", "bokeh23", 0.4f));
				filters.add(createToneFilter(R.raw.curve_02));
			}
			if(v.getId()== 52)
			{
				filters.add(createBlendFilter("bokeh", "bokeh25", 0.4f));
			}
			
			
			if(v.getId()== 53)
			{	
				filters.add(createToneFilter(R.raw.vintage_01));
				filters.add(createToneFilter(R.raw.coral));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, start, end));
			}
			if(v.getId()== 54)
			{	
				
				filters.add(createToneFilter(R.raw.smoky));
				filters.add(createToneFilter(R.raw.frost));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, start, end));
			}
			if(v.getId()== 55)
			{	
				
				filters.add(createToneFilter(R.raw.curve_02));
				filters.add(createToneFilter(R.raw.ember));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, start, end));
			}
			if(v.getId()== 56)
			{
				filters.add(createToneFilter(R.raw.stage));
				filters.add(createToneFilter(R.raw.chestnut));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, start, end));
			}
			if(v.getId()== 57)
			{	
				filters.add(createToneFilter(R.raw.crown));
				filters.add(createToneFilter(R.raw.crest));
				filters.add(createToneFilter(R.raw.absinth));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, start, end));
			}
			if(v.getId()== 58)
			{	
				
				filters.add(createToneFilter(R.raw.ablaze));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, start, end));
			}
			if(v.getId()== 59)
			{	
				filters.add(createToneFilter(R.raw.vintage_03));
				filters.add(createToneFilter(R.raw.vintage_02));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.5f, 0.75f));
			}
			if(v.getId()== 60)
			{	
				filters.add(createToneFilter(R.raw.r1974));
				filters.add(createToneFilter(R.raw.dreamy));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, start, end));
			}
			if(v.getId()== 61)
			{	
				filters.add(createToneFilter(R.raw.highlights));
				filters.add(createToneFilter(R.raw.mood));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, start, end));
			}
			if(v.getId()== 62)
			{	
				filters.add(createToneFilter(R.raw.absinth));
				filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, start, end));
			}
			if(v.getId()== 63)
			{
				filters.add(createBlendFilter("grunge", "Concrete_Jungle_2448", 0.4f));
				filters.add(createToneFilter(R.raw.chestnut));
			}
			if(v.getId()== 64)
			{
				filters.add(createBlendFilter("grunge", "Washington_2448", 0.4f));
				filters.add(createToneFilter(R.raw.toaster));
			}
			if(v.getId()== 65)
			{
				filters.add(createBlendFilter("grunge", "Jackson_2448", 0.4f));
				filters.add(createToneFilter(R.raw.dreamy));
			}
			if(v.getId()== 66)
			{
				filters.add(createBlendFilter("metal", "buckhorst_burn", 0.4f));
				filters.add(createToneFilter(R.raw.r1974));
			}
			if(v.getId()== 67)
			{
				filters.add(createBlendFilter("grunge", "lincoln", 0.4f));
				filters.add(createToneFilter(R.raw.vintage_04));
			}
			if(v.getId()== 68)
			{
				filters.add(createBlendFilter("grunge", "Stonewall_2448", 0.4f));
				filters.add(createToneFilter(R.raw.lumber));
			}
			if(v.getId()== 69)
			{
				filters.add(createBlendFilter("leaks", "6", 0.4f));
				filters.add(createToneFilter(R.raw.chestnut));
			}
			if(v.getId()== 70)
			{
				filters.add(createBlendFilter("leaks", "2", 0.4f));
				filters.add(createToneFilter(R.raw.absinth));
			}
			if(v.getId()== 71)
			{
				filters.add(createBlendFilter("leaks", "LightTexture-25-Screen", 0.4f));
				filters.add(createToneFilter(R.raw.professional));
			}
			if(v.getId()== 72)
			{
				filters.add(createBlendFilter("leaks", "InstantTexture-04-Screen", 0.4f));
				filters.add(createToneFilter(R.raw.bloom));
			}
			if(v.getId()== 73)
			{
				filters.add(new GPUImageSepiaFilter());
				filters.add(createBlendFilter("leaks", "InstantTexture-06-Screen", 0.4f));
				filters.add(createToneFilter(R.raw.vintage_01));
			}
			if(v.getId()== 74)
			{
				filters.add(createBlendFilter("leaks", "gaze_screen", 0.4f));
				filters.add(createToneFilter(R.raw.frost));
			}
			if(v.getId()== 75)
			{
				filters.add(createBlendFilter("leaks", "InstantTexture-18-Screen", 0.4f));
				filters.add(createToneFilter(R.raw.r1974));
			}
			if(v.getId()== 76)
			{
				// Ids 76 to 86 belong to the squarebokeh row, which addButtons fills from indices
				// 75 to 85.
				filters.add(createBlendFilter("square", "bokeh1", 0.4f));
			}
			if(v.getId()== 77)
			{
				filters.add(createBlendFilter("square", "bokeh2", 0.4f));
			}
			if(v.getId()== 78)
			{
				filters.add(createBlendFilter("square", "bokeh3", 0.4f));
			}
			if(v.getId()== 79)
			{
				filters.add(createBlendFilter("square", "bokeh4", 0.4f));
			}
			if(v.getId()== 80)
			{
				filters.add(createBlendFilter("square", "bokeh5", 0.4f));
			}
			if(v.getId()== 81)
			{
				filters.add(createBlendFilter("square", "bokeh6", 0.4f));
			}
			if(v.getId()== 82)
			{
				filters.add(createBlendFilter("square", "bokeh7", 0.4f));
			}
			if(v.getId()== 83)
			{
				filters.add(createBlendFilter("square", "bokeh8", 0.4f));
			}
			if(v.getId()== 84)
			{
				filters.add(createBlendFilter("square", "bokeh9", 0.4f));
			}
			if(v.getId()== 85)
			{
				filters.add(createBlendFilter("square", "bokeh10", 0.4f));
			}
			if(v.getId()== 86)
			{
				filters.add(createBlendFilter("square", "bokeh11", 0.4f));
			}
			if(v.getId()== 87)
			{
				filters.add(createBlendFilter("square", "bokeh12", 0.4f));
			}
			// Any thumbnail tap closes the filter list, so the live preview shows the newly chosen
			// filter.
			startFadeOut(filterList);
			filterList.setVisibility(View.GONE);
			isFilterVisible=false;
			// If no branch matched, filters is still empty and the new group holds no filters.
			mGPUImage.setFilter(new GPUImageFilterGroup(filters));
		}
	}

	/**
	 * A capture goes through four steps: the camera writes JPEG bytes to a timestamped file, the
	 * file is decoded to a bitmap, GPUImage renders that bitmap through the current filter and
	 * saves it, and the temporary file is then deleted.
	 */
	private void takePicture() {
		// The HUD stays up until onPictureSaved dismisses it, or a failed write ends the capture.
		mProgressHUD = ProgressHUD.show(this, "Saving Image", true, true, null);
		Camera.Parameters params = mCamera.mCameraInstance.getParameters();
        List<Camera.Size> supported = params.getSupportedPreviewSizes();
        // Index 0 of the supported preview sizes becomes the picture size. This is the same entry
        // setUpCamera stores in size. setParameters refuses a picture size that the camera does
        // not list, so the first listed picture size is taken where that entry is not one.
        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
        // Index 0 here refers to the same list that setUpCamera uses when it sets the size field.
        Camera.Size size = supported.get(0);
        if (!pictureSizes.contains(size))
        	size = pictureSizes.get(0);
        params.setPictureSize(size.width, size.height);
        mCamera.mCameraInstance.setParameters(params);

        // Take a picture, and apply filter to the picture.
        mCamera.mCameraInstance.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, final Camera camera) {
                // The file only holds the unfiltered JPEG long enough to decode it; it is deleted
                // once the filtered copy is saved.
                final File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
                if (pictureFile == null) {
                    Log.d("ASDF",
                            "Error creating media file, check storage permissions");
                    camera.startPreview();
                    mProgressHUD.dismiss();
                    return;
                } else {
                    // try-with-resources closes the stream on every path; write errors are only
                    // logged, and the decode check below catches a file that could not be written.
                    try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                        fos.write(data);
                    } catch (FileNotFoundException e) {
                        Log.d("ASDF", "File not found: " + e.getMessage());
                    } catch (IOException e) {
                        Log.d("ASDF", "Error accessing file: " + e.getMessage());
                    }
                    
                    Bitmap bitmap = BitmapFactory.decodeFile(pictureFile
							.getAbsolutePath());
                    // Nothing to decode means the write failed: the capture ends as after a save.
                    if (bitmap == null) {
                        pictureFile.delete();
                        camera.startPreview();
                        mProgressHUD.dismiss();
                        return;
                    }
					
					final GLSurfaceView view = (GLSurfaceView) findViewById(R.id.surfaceView);
					// Preview frames are drawn only on request while saving is in progress;
					// onPictureSaved switches back to continuous rendering.
					view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
					
					// The toast is shown when saving starts, before onPictureSaved has confirmed
					// the save.
					Toast.makeText(ActivityCamera.this, "Saved!Hooray!",Toast.LENGTH_SHORT).show();
			        	
			        	// GPUImage applies the filter currently set to the bitmap and writes the
			        	// result to the "Selfie Camera" folder under Pictures, named with the
			        	// current time in milliseconds.
			        	mGPUImage.saveToPictures(bitmap, "Selfie Camera", System.currentTimeMillis() + ".jpg",
			        			new GPUImage.OnPictureSavedListener() {
									
									@Override
									public void onPictureSaved(Uri uri) {
										// Cleanup happens only once the save has finished; until
										// then the HUD stays up and the preview remains stopped.
										pictureFile.delete();
										camera.startPreview();
										mProgressHUD.dismiss();
										view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
									}
								});
                }

            }
        });
	}

	/**
	 * Both fade helpers only start an animation; the caller sets the view's visibility.
	 */
	void startFadeIn(View v)
	 {
	     Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
	     v.startAnimation(animationFadeIn);
	 }
	 void startFadeOut(View v)
	 {
	     Animation animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);
	     v.startAnimation(animationFadeOut);
	 }

	/**
	 * Returns a file path but never creates the file; FileOutputStream creates it. Names are
	 * stamped to the second, so two captures within one second share a name and the second
	 * overwrites the first.
	 */
	private static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Selfie Camera");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the directory cannot be created, null is returned and the capture callback logs,
            // restarts the preview, dismisses the HUD and returns without writing.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Selfie Camera", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }
	
	/**
	 * Owns the single open Camera and the index of the camera in use; only its methods open or
	 * release it.
	 */
	private class CameraLoader {

		private Camera mCameraInstance;

		/**
		 * The starting index is the value of CAMERA_FACING_FRONT, or 0 on a device with one camera.
		 */
		private int mCurrentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT % mCameraHelper.getNumberOfCameras();

		public void onResume() {
			setUpCamera(mCurrentCameraId);
		}

		public void onPause() {
			releaseCamera();
		}

		/**
		 * Cycles through all cameras in order; with two cameras the id goes 1, 0, 1 and so on. The
		 * old camera is released first, because it has to be closed before the next one is opened.
		 */
		public void switchCamera() {
			releaseCamera();
			mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
			setUpCamera(mCurrentCameraId);
		}

		/**
		 * Opens camera id, picks the first supported preview size, turns on continuous picture
		 * focus where it is listed, and then hands the camera to GPUImage with the display
		 * rotation and mirroring.
		 */
		private void setUpCamera(final int id) {
			mCameraInstance = getCameraInstance(id);
			Camera.Parameters parameters = mCameraInstance.getParameters();
			
			List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

	        // Reads through mCamera, which is this same loader once onCreate has assigned it, so
	        // the loop logs the sizes of the camera just opened.
	        for (Camera.Size previewSize: mCamera.mCameraInstance.getParameters().getSupportedPreviewSizes()) {
	        	Log.i("ASDF", "Supported previews: " + previewSize.width+"x"+previewSize.height );    
	        }
			
			// The first supported preview size is stored in the activity's size field without
			// regard to the screen size.
			size = sizes.get(0);

			// TODO adjust by getting supportedPreviewSizes and then choosing
			// the best one for screen size (best fill screen)
			if (parameters.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters
						.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			mCameraInstance.setParameters(parameters);

			int orientation = mCameraHelper.getCameraDisplayOrientation(
					ActivityCamera.this, mCurrentCameraId);
			CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
			mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
			// Front-facing cameras are mirrored horizontally so the preview behaves like a mirror.
			boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
			mGPUImage.setUpCamera(mCameraInstance, orientation, flipHorizontal,
					false);
			
			
			
		}

		/**
		 * Returns null when opening throws; the exception is only printed.
		 */
		private Camera getCameraInstance(final int id) {
			Camera c = null;
			try {
				c = mCameraHelper.openCamera(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return c;
		}

		/**
		 * Requires an open camera. The preview callback is cleared first so that no more frames
		 * are delivered once the camera is released.
		 */
		private void releaseCamera() {
			mCameraInstance.setPreviewCallback(null);
			mCameraInstance.release();
			mCameraInstance = null;
		}
	}
	 /**
	  * Fills each row with thumbnails for an inclusive range of asset indices, and each image
	  * later gets id index+1; for example, bnw covers 0 to 6 and gets ids 1 to 7. The squarebokeh
	  * row is filled first.
	  */
	 private void addButtons(){
		 LinearLayout bnw = (LinearLayout) findViewById(R.id.bnw);
		 LinearLayout sepia = (LinearLayout) findViewById(R.id.sepia);
		 LinearLayout uni = (LinearLayout) findViewById(R.id.uni);
		 LinearLayout grunge = (LinearLayout) findViewById(R.id.grunge);
		 LinearLayout carter = (LinearLayout) findViewById(R.id.carter);
		 LinearLayout hipster = (LinearLayout) findViewById(R.id.hipster);
		 LinearLayout lomo = (LinearLayout) findViewById(R.id.lomo);
		 LinearLayout leak = (LinearLayout) findViewById(R.id.leak);
		 LinearLayout superold = (LinearLayout) findViewById(R.id.superold);
	
		 LinearLayout iaplomo = (LinearLayout) findViewById(R.id.iapLomoLL);
		 LinearLayout iapleak = (LinearLayout) findViewById(R.id.iapframeLL);
		 LinearLayout iapold = (LinearLayout) findViewById(R.id.iapoldLL);
		 LinearLayout squarebokeh = (LinearLayout) findViewById(R.id.squarebokeh);
		 

			bokeh = (LinearLayout) findViewById(R.id.bokeh);		 
			
			addView(75,85, squarebokeh);
	          addView(0,6, bnw);
			  addView(7,12, sepia);
			  addView(13,18, uni);
			  addView(19,24, grunge);
			  addView(25,31, carter);
			  addView(32,41, hipster);
			  addView(42,51, bokeh);
			 
			  // The lomo, superold and leak rows get tappable thumbnails only if isPro is already
			  // true at this point.
			  if(isPro)
			  {
				addView(52,61, lomo);
				addView(62,67, superold);
				addView(68,74, leak);
			  }
			
			
			
			
			  // Preview images for the paid ranges are always added. They receive ids, but no
			  // click listener, so tapping them does not reach onClick.
			  addPaidView(52,61, iaplomo);
			  addPaidView(62,67, iapold);
			  addPaidView(68,74, iapleak);
		}
	 
	 /**
	  * setLayoutType has to run before the loop, because each task captures the current row in a
	  * field initializer when it is constructed.
	  */
	 private void addView(int start, int end, LinearLayout v){
		 setLayoutType(v);
		 for(int i=start;i<=end;i++){
		 		new ThumbnailLoadTask().execute(i);
		 	}
	 }
	 private void addPaidView(int start, int end, LinearLayout v){
		 setPaidLayoutType(v);
		 for(int i=start;i<=end;i++){
		 		new IapImageLoadTask().execute(i);
		 	}
	 }
	 private class IapImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
			
		 	ImageView im;
			/**
			 * Runs when the task is constructed, so each task adds its image to the paid row that
			 * was set when it was created, even if paid changes later.
			 */
			LinearLayout row = getPaidLayout();
			@Override
			protected Bitmap doInBackground(Integer... indexes) {
				Bitmap bmp = loadThumbs(indexes[0]);
				im = new ImageView(ActivityCamera.this);
				// Gives the view the id index+1, the same numbering the free thumbnails use.
				im.setId(indexes[0]+1);
				return bmp;
			}
	
			@Override
			protected void onPostExecute(Bitmap result) {
				int width = getResources().getDimensionPixelSize(R.dimen.image_size);
				im.setImageBitmap(result);
				LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
						width, width);
				im.setLayoutParams(viewParams);
				im.setPadding(10, 20, 0, 0);
				row.addView(im);
			}
	 }
	 private class ThumbnailLoadTask extends AsyncTask<Integer, Void, Bitmap> {
			
		 	ImageView im;
			/**
			 * Captured at construction, for the same reason as in IapImageLoadTask.
			 */
			LinearLayout row = getLayoutType();
			@Override
			protected Bitmap doInBackground(Integer... indexes) {
				Bitmap bmp = loadThumbs(indexes[0]);
				im = new ImageView(ActivityCamera.this);
				im.setId(indexes[0]+1);
				return bmp;
			}
	
			@Override
			protected void onPostExecute(Bitmap result) {
				int width = getResources().getDimensionPixelSize(R.dimen.image_size);
				// Only free thumbnails get the activity as their listener, which routes the tap to
				// the id branches in onClick.
				im.setOnClickListener(ActivityCamera.this);
				im.setImageBitmap(result);
				LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
						width, width);
				im.setLayoutParams(viewParams);
				im.setPadding(10, 10, 5, 5);
				row.addView(im);
				isLoaded=true;
			}
	 }
	 /**
	  * Lists the "icons" asset folder on every call and opens the i-th entry, so the listing order
	  * decides which image an index shows; i must be below the number of entries. A failed open
	  * leaves the bitmap null.
	  */
	 private Bitmap loadThumbs(int i)
	  {
	    Bitmap bitmap = null;
	    InputStream istr = null;
	    AssetManager assetManager = getAssets();
	    String files[]=null;
	    try {files = assetManager.list("icons");} catch(IOException e){e.printStackTrace();}
	    
	    try {
	      istr = assetManager.open("icons/"+files[i]);
	      bitmap = BitmapFactory.decodeStream(istr);
	      istr.close();
	    } catch(IOException e) {  }
	    return bitmap;
	  }
	 
	 /**
	  * Creates the blend filter class by reflection and gives it a drawable resource as its second
	  * input; if creating the instance throws, null is returned.
	  */
	 public static GPUImageFilter createBlendFilter(Context context, Class<? extends GPUImageTwoInputFilter> filterClass, int asset) {
			GPUImageTwoInputFilter filter = null;
			try {
				filter = filterClass.newInstance();
				filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), asset));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return filter;
		}
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 
	     // The helper is always asked with 1000, the request code purchasePro passes; anything it
	     // does not handle goes to the superclass.
	     if (!mHelper.handleActivityResult(1000, resultCode, data)) {
	         // Not handled by the billing helper, so pass it on.
	         super.onActivityResult(requestCode, resultCode, data);
	     }
	 }
	 
	 /**
	  * Writes the static field, so the value is visible to every instance of this activity.
	  */
	 public static void setFilterId(int id){
		 
		 filterId = id;
	 }
	 public int getFilterId(){
		return filterId; 
	 }
	 
	 /**
	  * Opens the raw resource and lets GPUImage parse it as a curve file that sets the filter's
	  * tone curve.
	  */
	 private GPUImageToneCurveFilter createToneFilter(int id)
	   {
		 GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
		 toneCurveFilter.setFromCurveFileInputStream(getApplicationContext().getResources().openRawResource(id));
		 
		 return toneCurveFilter;
	   }
	 
	 private GPUImageDissolveBlendFilter createBlendFilter(String type, String name, float mix)
	   {
		 // For example, deviceType "big", type "bnw" and name "painter" make getBitmapFromAsset
		 // open "big/bnw/painter.jpg".
		 String path = deviceType+"/"+type;
		 GPUImageDissolveBlendFilter blendFilter = new GPUImageDissolveBlendFilter();
		 blendFilter.setBitmap(getBitmapFromAsset(getApplicationContext(),path,name));
		 blendFilter.setMix(mix);
		 return blendFilter;
	   }
	 /**
	  * Returns null when the asset cannot be opened or read; the IOException is discarded.
	  */
	 public static Bitmap getBitmapFromAsset(Context context,String path, String name)
	    {
	      AssetManager assetManager = context.getAssets();
	      InputStream istr = null;
	      Bitmap bitmap = null;
	      
	      try {
	        istr = assetManager.open(path+"/"+name+".jpg");
	        bitmap = BitmapFactory.decodeStream(istr);
	        istr.close();
	      } catch(IOException e) {  }
	      return bitmap;
	    }
	 /**
	  * The row that ThumbnailLoadTask instances created next will fill; addView sets it before
	  * queuing each range.
	  */
	 LinearLayout general;
	 private void setLayoutType(LinearLayout v){
		 general = v;
	 }
    private LinearLayout getLayoutType(){
    	return general;
    }
    /**
     * The row that IapImageLoadTask instances created next will fill; addPaidView sets it before
     * queuing each range.
     */
    LinearLayout paid;
    private void setPaidLayoutType(LinearLayout v){
    	paid = v;
	 }
   private LinearLayout getPaidLayout(){
   	return paid;
   }
   @Override
	public void onBackPressed() {
		// Does the same as the back branch of onKeyDown: the first back press closes an open
		// filter list, a later one finishes the activity.
		if (isFilterVisible) {
			filterList.setVisibility(View.GONE);
			startFadeOut(filterList);
			isFilterVisible=false;
		}
       	else
       		finish();
		
	}
   private void loadInventory() {
	    
	    // On success the inventory is kept in mInventory, and a recorded purchase of PRO_SKU sets
	    // isPro and shows the bokeh row; a failed query only logs.
	    mHelper.queryInventoryAsync(true, new IabHelper.QueryInventoryFinishedListener() {
	        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	            if (result.isSuccess()) {
	                mInventory = inventory;
	                Log.d("IAP inventory loader", "inventory loaded");
	                
	                if (inventory.hasPurchase(PRO_SKU) ) { 
	        	       
	                	isPro=true;
	                	bokeh.setVisibility(View.VISIBLE);
	        	        Log.d("IAP inventory checker", "purchased");
	                	 
	                } else {
	                	 
	                     Log.d("IAP inventory checker", "not purchased");
	                }
	   
	            } else {
	            	Log.d("IAP inventory loader", "inventory not loaded");
	            }
	        }
	    });
	}
   private void purchasePro(String sku) {
	    // Uses request code 1000, which onActivityResult passes on to the helper; a successful
	    // purchase sets isPro and shows the bokeh row without rebuilding the other rows.
	    mHelper.launchPurchaseFlow(this, sku, 1000,  new IabHelper.OnIabPurchaseFinishedListener() {
	        public void onIabPurchaseFinished(IabResult result, Purchase info) {
	            if (result.isSuccess()) {
	            	 
	            	isPro=true;
		        	bokeh.setVisibility(View.VISIBLE);
			        Log.d("IAP purchase person", "purchased!");
	            } else {
	            	Toast.makeText(getApplicationContext(), "Error in your purchase", Toast.LENGTH_SHORT).show();
	                Log.d("IAP purchase person", "not purchased!");
	            }          
	        }
	    }, null);
	}
   /**
    * Takes a View so it can serve as a click handler. commit writes synchronously, so "first" is
    * already false if the app stops right after this.
    */
   public void hideIntro(View v)
   {
	   intro.setVisibility(View.GONE);
	   editor.putBoolean("first", false);
	   editor.commit();
   }
}
