package com.miviren.chejia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does: the stand-in server, then the manifest's launcher activity,
 * then each activity the app starts, with a screenshot of each screen in target/screens/.
 * On the first-run guide it pages to the last image and taps it, as a user would.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Host.RealTabHost.class, Host.RealTabSpec.class, Host.TabActivities.class})
public class AppLauncher {

    private final File dir = new File("target/screens");
    private int shots;

    @Test
    public void launch() throws Exception {
        TestServer.restart();
        dir.mkdirs();
        Intent intent = Host.launcherIntent();
        while (intent != null) {
            ActivityController<Activity> screen = Host.start(intent);
            Activity activity = screen.get();
            TestServer.firstFix(); // a moment on screen, once the first location fix is in
            shot(activity, "");
            ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerGuide);
            if (pager != null) {
                for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                    pager.setCurrentItem(i, false);
                    Host.idle();
                    shot(activity, "-" + (i + 1));
                }
                Host.tapShownPage(pager);
            }
            intent = Host.next(20000);
            Host.closeIfFinished(screen);
        }
    }

    private void shot(Activity activity, String suffix) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String name = String.format("%02d-%s%s.png", ++shots, activity.getClass().getSimpleName(), suffix);
        OutputStream out = new FileOutputStream(new File(dir, name));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[launcher] " + name);
    }
}
