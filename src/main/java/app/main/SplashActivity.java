/*
 * Shows a splash layout and then starts a target activity after a 100 ms delay. The target is
 * either a Class passed in the SplashScreen extra, which first requires camera and storage
 * permissions, or the class named by the package name plus ".HomeActivity", which starts without a
 * check. Launches other than MAIN reuse the incoming intent so its action, data and extras reach
 * the target. The splash finishes itself after starting the target, so it leaves the back stack.
 */
package app.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import android.support.v7.app.AppCompatActivity;

import com.velsavex.mirrorphoto.R;

import app.util.PermissionUtils;

public class SplashActivity extends AppCompatActivity
{
    /**
     * Set in onCreate before any start call; startNextActivity builds its intent from it.
     */
    private Class<?> homeClass;

    protected void checkPermissionsAndStart()
    {
        if(PermissionUtils.hasStoragePermission(this) && PermissionUtils.hasCameraPermission(this))
        {
            startNextActivity();
        }
        else
        {
            PermissionUtils.requestCameraAndStoragePermissions(this, true);
        }
    }

    protected void startNextActivity()
    {
        // The Handler is created on the UI thread in onCreate, so the Runnable runs there after
        // 100 ms.
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //start next activity
                    Intent intent = getIntent();
                    if(intent != null)
                    {
                        if("android.intent.action.MAIN".equals(intent.getAction()))
                        {
                            // A launcher start gets a new explicit intent. Other launches keep the
                            // incoming intent and send it to homeClass with
                            // FLAG_ACTIVITY_FORWARD_RESULT, so a result set by the target goes to
                            // whoever started the splash; setFlags replaces any flags already on
                            // it.
                            intent = new Intent(SplashActivity.this, homeClass);
                        }
                        else
                        {
                            intent.setClass(SplashActivity.this, homeClass);
                            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        }
                    }
                    else
                    {
                        intent = new Intent(SplashActivity.this, homeClass);
                    }

                    startActivity(intent);
                    finish();
                }
            }, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final String homePageName = getPackageName()+".HomeActivity";
        try
        {
            // The extra picks the flow: present means the camera splash with permission checks,
            // absent means the home splash started at once.
            homeClass = (Class<?>) getIntent().getSerializableExtra("SplashScreen");
            if(homeClass == null)
            {
                homeClass = Class.forName(homePageName);
                setContentView(R.layout.splash_home);
                startNextActivity();
            }
            else
            {
                setContentView(R.layout.splash_camera);
                checkPermissionsAndStart();
            }
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResults)
    {
        // Re-checks both permissions rather than reading grantResults; if either is still missing
        // nothing happens and the splash stays on screen.
        if(PermissionUtils.hasStoragePermission(this) && PermissionUtils.hasCameraPermission(this))
        {
            checkPermissionsAndStart();
        }
    }
}
