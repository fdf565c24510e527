package com.lanvitro.selfiecamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitro.selfiecamera.R;
import com.lanvitro.selfiecamera.standin.StandInDevice;
import com.lanvitro.selfiecamera.util.ProgressHUD;
import com.lanvitro.util.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.Rotation;

@RunWith(RobolectricTestRunner.class)
public class ActivityCameraTest {

	private ActivityController<ActivityCamera> controller;
	private ActivityCamera activity;

	@Before
	public void device() {
		StandInDevice.install();
	}

	@After
	public void unpaid() {
		// Without this reset, a test that marks PRO_SKU as owned would leave it owned for every
		// later test in the same run.
		IabHelper.setOwned(ActivityCamera.PRO_SKU, false);
	}

	private void launch() throws InterruptedException {
		controller = Robolectric.buildActivity(ActivityCamera.class).setup();
		activity = controller.get();
		LinearLayout lastRow = (LinearLayout) activity.findViewById(R.id.iapframeLL);
		// runUntil never fails on a timeout, so a load that gets stuck shows up only as later
		// assertion failures.
		StandInDevice.runUntil(() -> lastRow.getChildCount() == 7);
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private Camera camera() {
		// Returns whatever Camera the wrapper holds now, so it changes after a switch or a pause
		// and resume.
		return getField(getField(activity, "mCamera"), "mCameraInstance");
	}

	private GPUImageRenderer renderer() {
		return getField(getField(activity, "mGPUImage"), "mRenderer");
	}

	@Test
	public void launchOpensTheFrontCameraAndFillsTheRows() throws Exception {
		launch();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// The front camera's orientation is 270 and the display is unrotated, so the expected
		// rotation is 270.
		assertEquals(Rotation.ROTATION_270, renderer().getRotation());
		// GPUImage hands a camera's horizontal mirroring to its renderer as the vertical flip.
		assertTrue(renderer().isFlippedVertically());
		// Each entry holds a row's layout id and the first and last thumbnail id in that row. For
		// example, bnw holds 1 to 7, which is 7 - 1 + 1 = 7 children.
		int[][] rows = {{R.id.squarebokeh, 76, 86}, {R.id.bnw, 1, 7}, {R.id.sepia, 8, 13}, {R.id.uni, 14, 19},
				{R.id.grunge, 20, 25}, {R.id.carter, 26, 32}, {R.id.hipster, 33, 42}, {R.id.bokeh, 43, 52},
				{R.id.iapLomoLL, 53, 62}, {R.id.iapoldLL, 63, 68}, {R.id.iapframeLL, 69, 75}};
		for (int[] row : rows) {
			LinearLayout layout = (LinearLayout) view(row[0]);
			assertEquals(row[2] - row[1] + 1, layout.getChildCount());
			for (int i = 0; i < layout.getChildCount(); i++) {
				ImageView thumb = (ImageView) layout.getChildAt(i);
				int id = row[1] + i;
				assertEquals(id, thumb.getId());
				// Ids 53 to 75 (the iapLomoLL, iapoldLL and iapframeLL rows) have no click
				// listener; every other id has one.
				assertEquals(id < 53 || id > 75, thumb.hasOnClickListeners());
				// %02d pads one-digit ids, so id 3 reads icons/03.png. sameAs then compares the
				// decoded asset with the thumbnail's bitmap pixel by pixel.
				String icon = String.format("icons/%02d.png", id);
				assertTrue(icon, BitmapFactory.decodeStream(activity.getAssets().open(icon))
						.sameAs(((BitmapDrawable) thumb.getDrawable()).getBitmap()));
			}
		}
		// The lomo layout gets no thumbnails; ids 53 to 62 go to iapLomoLL.
		assertEquals(0, ((LinearLayout) view(R.id.lomo)).getChildCount());
		assertEquals(View.VISIBLE, view(R.id.img_switch_camera).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.button_flash).getVisibility());
		// bokeh stays hidden while PRO_SKU is not owned; ownedProAtStartShowsBokeh covers the
		// other case.
		assertEquals(View.GONE, view(R.id.bokeh).getVisibility());
	}

	@Test
	public void deviceWithOneCameraOpensItAndHidesSwitchAndFlash() throws Exception {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.clearCameraInfo();
		ShadowCamera.addCameraInfo(0, front);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		launch();
		// With one camera, id 0 is opened even though it faces front.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(View.GONE, view(R.id.img_switch_camera).getVisibility());
		assertEquals(View.GONE, view(R.id.button_flash).getVisibility());
	}

	@Test
	public void introShowsUntilOkAndNotOnTheNextLaunch() throws Exception {
		launch();
		assertEquals(View.VISIBLE, view(R.id.intro).getVisibility());
		view(R.id.ok).performClick();
		assertEquals(View.GONE, view(R.id.intro).getVisibility());
		// The flag "first" in the preferences "MyPref" records that the intro was dismissed. The
		// second launch reads it and keeps the intro hidden.
		assertFalse(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("first", true));
		launch();
		assertEquals(View.GONE, view(R.id.intro).getVisibility());
	}

	@Test
	public void filterButtonFadesTheListInAndOut() throws Exception {
		launch();
		View list = view(R.id.filterListSV);
		view(R.id.button_choose_filter).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		// mToAlpha is read by reflection from the view's animation: 1 means a fade-in and 0 a
		// fade-out. The visibility has already changed when the click returns, before the
		// animation runs.
		assertEquals(1f, (float) getField(list.getAnimation(), "mToAlpha"), 0f);
		view(R.id.button_choose_filter).performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0f, (float) getField(list.getAnimation(), "mToAlpha"), 0f);
	}

	@Test
	public void eachFilterIdBuildsItsChainFromTheDeviceTypesAssets() throws Exception {
		launch();
		// These are the control points of a fresh tone-curve filter; a filter whose points still
		// equal them has no curve loaded.
		PointF[] defaultCurve = getField(new GPUImageToneCurveFilter(), "mRgbCompositeControlPoints");
		for (String deviceType : new String[] {"small", "big"}) {
			// Setting deviceType directly chooses the asset set without touching the RAM reading.
			// Blend textures must be 64 px wide for small and 128 px for big.
			activity.deviceType = deviceType;
			for (int id = 1; id <= 87; id++) {
				view(R.id.button_choose_filter).performClick();
				// A plain View carrying the id is handed to onClick; the next assertion checks
				// that the pick closes the list that was opened just before.
				View thumb = new View(activity);
				thumb.setId(id);
				activity.onClick(thumb);
				assertEquals(View.GONE, view(R.id.filterListSV).getVisibility());
				GPUImageFilterGroup group = getField(getField(activity, "mGPUImage"), "mFilter");
				// The activity's filters must equal the group's filters element by element and in
				// the same order.
				assertEquals(activity.filters, group.getFilters());
				assertFalse(activity.filters.isEmpty());
				for (GPUImageFilter filter : activity.filters) {
					if (filter instanceof GPUImageToneCurveFilter) {
						assertFalse("curve of " + id, Arrays.equals(defaultCurve,
								(PointF[]) getField(filter, "mRgbCompositeControlPoints")));
					} else if (filter instanceof GPUImageTwoInputFilter) {
						assertEquals("texture of " + id, deviceType.equals("small") ? 64 : 128,
								((GPUImageTwoInputFilter) filter).getBitmap().getWidth());
					}
				}
			}
		}
		// findViewById(3) within the bnw row finds thumbnail id 3. After the loop deviceType is
		// big, and the chain must be a dissolve blend, then grayscale, then a tone curve.
		activity.onClick(view(R.id.bnw).findViewById(3));
		assertEquals(Arrays.asList(GPUImageDissolveBlendFilter.class, GPUImageGrayscaleFilter.class,
				GPUImageToneCurveFilter.class), Arrays.asList(activity.filters.stream().map(Object::getClass).toArray()));
	}

	@Test
	public void captureAndVolumeDownSaveTheFilteredCopyOnly() throws Exception {
		launch();
		// Each round must leave exactly one file in this folder, which is why each round deletes
		// its file at the end.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Selfie Camera");
		for (int round = 0; round < 2; round++) {
			if (round == 0) {
				view(R.id.button_capture).performClick();
			} else {
				// This camera's first preview size is no picture size that it takes.
				camera().getParameters().set("preview-size-values", "176x144,320x240");
				assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
			}
			Dialog hud = ShadowDialog.getLatestDialog();
			assertTrue(hud instanceof ProgressHUD && hud.isShowing());
			assertEquals("Saving Image", ((TextView) hud.findViewById(R.id.message)).getText().toString());
			assertEquals("Saved!Hooray!", ShadowToast.getTextOfLatestToast());
			assertFalse(shadowOf(camera()).isPreviewing());
			StandInDevice.runUntil(() -> !hud.isShowing());
			assertFalse(hud.isShowing());
			File[] saved = folder.listFiles();
			assertEquals(1, saved.length);
			// matches needs the whole name to fit: one or more digits, then .jpg.
			assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
			// decodeFile gives null for bytes that are not a readable image, so this checks that
			// real image data was written.
			assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
			assertTrue(shadowOf(camera()).isPreviewing());
			assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, ((GLSurfaceView) view(R.id.surfaceView)).getRenderMode());
			assertTrue(saved[0].delete());
		}
	}

	@Test
	public void switchReleasesTheCameraAndOpensTheNextId() throws Exception {
		launch();
		Camera front = camera();
		view(R.id.img_switch_camera).performClick();
		assertTrue(shadowOf(front).isReleased());
		// From id 1, the next id would be 2, which this device lacks, so the switch goes around to
		// 0.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		// The back camera's orientation is 90 at display rotation 0, which gives ROTATION_90, and
		// a back camera gets no flip.
		assertEquals(Rotation.ROTATION_90, renderer().getRotation());
		assertFalse(renderer().isFlippedVertically());
		view(R.id.img_switch_camera).performClick();
		// From id 0, the next id is 1, the front camera again.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void flashTogglesTheModeAndTheButtonImage() throws Exception {
		launch();
		View flash = view(R.id.button_flash);
		// The front camera has no flash, so only the button changes.
		flash.performClick();
		// Pixel (10, 45) tells the two button images apart. This click gives #FFD600, and the next
		// click, which sets FLASH_MODE_OFF, gives #424242, so the button's state carries over the
		// camera switch.
		assertEquals(Color.parseColor("#FFD600"), ((BitmapDrawable) flash.getBackground()).getBitmap().getPixel(10, 45));
		view(R.id.img_switch_camera).performClick();
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
		assertEquals(Color.parseColor("#424242"), ((BitmapDrawable) flash.getBackground()).getBitmap().getPixel(10, 45));
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_ON, camera().getParameters().getFlashMode());
	}

	@Test
	public void backClosesTheListThenFinishes() throws Exception {
		launch();
		view(R.id.button_choose_filter).performClick();
		// true means the key was used up closing the list; the activity keeps running.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(View.GONE, view(R.id.filterListSV).getVisibility());
		view(R.id.button_choose_filter).performClick();
		// onBackPressed also closes an open list first. Only a press made while the list is closed
		// finishes the activity.
		activity.onBackPressed();
		assertEquals(View.GONE, view(R.id.filterListSV).getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseReleasesTheCameraAndResumeReopensTheSameId() throws Exception {
		launch();
		view(R.id.img_switch_camera).performClick();
		Camera back = camera();
		// Pause releases the camera in use. Resume must reopen the same id, 0 here, as a new
		// Camera object.
		controller.pause();
		assertTrue(shadowOf(back).isReleased());
		controller.resume();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertNotSame(back, camera());
	}

	@Test
	public void buyIsRefusedUnpaidAndShowsBokehWhenPaid() throws Exception {
		launch();
		view(R.id.getMore).performClick();
		assertEquals(View.VISIBLE, view(R.id.iapRL).getVisibility());
		// The panel is hidden by hand so that the second button's effect can be seen.
		view(R.id.iapRL).setVisibility(View.GONE);
		view(R.id.getMore2).performClick();
		assertEquals(View.VISIBLE, view(R.id.iapRL).getVisibility());
		// With PRO_SKU not owned, the stub purchase fails before the click returns, which gives
		// the error toast and leaves bokeh hidden.
		view(R.id.buy).performClick();
		assertEquals("Error in your purchase", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view(R.id.bokeh).getVisibility());
		// Once PRO_SKU is owned, the same click succeeds at once and shows the bokeh row.
		IabHelper.setOwned(ActivityCamera.PRO_SKU, true);
		view(R.id.buy).performClick();
		assertEquals(View.VISIBLE, view(R.id.bokeh).getVisibility());
	}

	@Test
	public void ownedProAtStartShowsBokeh() throws Exception {
		// PRO_SKU must be owned before launch, because the stub copies the owned set when the
		// inventory query is made.
		IabHelper.setOwned(ActivityCamera.PRO_SKU, true);
		launch();
		assertEquals(View.VISIBLE, view(R.id.bokeh).getVisibility());
	}

	@Test
	public void startAndStopAreReportedToAnalytics() throws Exception {
		launch();
		// The stub EasyTracker logs one line per call. The exact list also shows that no other
		// start or stop reaches it during launch.
		controller.pause().stop();
		assertEquals(Arrays.asList("activityStart ActivityCamera", "activityStop ActivityCamera"),
				Arrays.asList(ShadowLog.getLogsForTag("EasyTracker").stream().map(l -> l.msg).toArray()));
	}

	/**
	 * An abstract class, so createBlendFilter cannot build it; the test expects null rather than
	 * an exception.
	 */
	abstract static class AbstractBlend extends GPUImageTwoInputFilter {
		AbstractBlend() {
			super("");
		}
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void publicHelpersReadDrawablesAssetsAndRam() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		GPUImageFilter blend = ActivityCamera.createBlendFilter(context, GPUImageDissolveBlendFilter.class, R.drawable.more);
		assertNotNull(((GPUImageTwoInputFilter) blend).getBitmap());
		assertNull(ActivityCamera.createBlendFilter(context, AbstractBlend.class, R.drawable.more));
		assertNotNull(ActivityCamera.getBitmapFromAsset(context, "small/bokeh", "bokeh1"));
		// A missing asset gives null, not an exception.
		assertNull(ActivityCamera.getBitmapFromAsset(context, "small/bokeh", "missing"));
		RandomAccessFile meminfo = new RandomAccessFile("/proc/meminfo", "r");
		// The first line of /proc/meminfo is MemTotal in kB. Removing every non-digit leaves the
		// number, so "MemTotal: 2048000 kB" gives 2048000.
		double kilobytes = Double.parseDouble(meminfo.readLine().replaceAll("\\D", ""));
		meminfo.close();
		launch();
		// MB is kB / 1024, within 0.01. For example, 2048000 kB is 2000 MB, which is 1000 or more,
		// so deviceType is big.
		assertEquals(kilobytes / 1024, activity.getTotalRAM(), 0.01);
		assertEquals(kilobytes / 1024 < 1000 ? "small" : "big", activity.deviceType);
	}
}
