/*
 * Lets the user crop an image file and writes the result to another file. onCreate reads the
 * INTENT_IN_PATH and INTENT_OUT_PATH extras, reads the input bitmap with limits of twice the
 * screen size, and shows it in a CropImageView in free mode. Ratio buttons change the crop mode
 * and move a highlight across the children of menus_ll, whose order must match the indices used in
 * onRatioClick. Done saves the cropped bitmap to the output path and returns its file Uri with
 * RESULT_OK; cancel returns RESULT_CANCELED.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;

import app.crop.widget.CropOptions.CropMode;
import app.crop.widget.CropOptions.RotateDegrees;
import com.velsavex.corephoto.ads.MyBannerAd;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.AppUtils;

import com.android.view.CropImageView;

import java.io.File;
import java.io.IOException;

public class PhotoCropActivity extends AppCompatActivity
{
    private LinearLayout menusLayout;
    /**
     * Index of the highlighted child of menus_ll: 0 square, 1 free, 2 for 4:3, 3 for 16:9, 4 for
     * 3:4, 5 for 9:16, as set in onRatioClick.
     */
    private int selectedRatio;
    private Bitmap sourceBitmap;

    /**
     * Blocks a second done tap while a save is under way; set back to false when writing fails.
     */
    private boolean cropping;
    /**
     * Target file path from INTENT_OUT_PATH; the done action writes a file and returns a result
     * only when it is not null.
     */
    private String outputPath;
    private CropImageView cropImageView;

    private MyBannerAd adHelper;

    private void initAdView()
    {
        adHelper = new MyBannerAd(this, (ViewGroup) findViewById(R.id.adv_ll));
    }

    public void onBtnClick(View view)
    {
        int vId = view.getId();
        if (vId == R.id.action_cancel)
        {
            setResult(RESULT_CANCELED);
            finish();
        }
        else if (vId == R.id.action_rotate)
        {
            cropImageView.rotateImage(RotateDegrees.ROTATE_90D);
        }
        else if (vId == R.id.action_done)
        {
            if(cropping)
            {
                return;
            }
            cropping = true;
            Bitmap croppedPhoto = cropImageView.getCroppedBitmap();
            if(croppedPhoto != null)
            {
                L.d("PhotoCropActivity", "doneBtnClicked Width:" + croppedPhoto.getWidth() + " Height:" + croppedPhoto.getHeight());
            }
            else
            {
                return;
            }

            if (outputPath != null)
            {
                try
                {
                    AppUtils.getInstance().copyImageToFile(croppedPhoto, outputPath);// this is on ui thread not good

                    // The identity check keeps sourceBitmap alive if getCroppedBitmap returned
                    // that same object.
                    if (sourceBitmap != null && sourceBitmap != croppedPhoto)
                    {
                        sourceBitmap.recycle();
                        sourceBitmap = null;
                    }

                    Intent intent = new Intent();
                    // The caller gets the output as a file Uri in the result data.
                    intent.setData(Uri.fromFile(new File(outputPath)));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                    // After a write error the block is lifted, so the user can tap done again once
                    // the toast shows.
                    cropping = false;
                    Toast.makeText(this, R.string.crop_save_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acti_photo_crop);

        String inputPath = getIntent().getStringExtra("INTENT_IN_PATH");
        outputPath = getIntent().getStringExtra("INTENT_OUT_PATH");
        CropMode cropMode = CropMode.FREE;

        // Example: on a 1080x1920 screen the input is read with limits of 2160x3840.
        int decodeWidth = 2* CorePhotoApp.getScreenWidth(this);
        int decodeHeight = 2* CorePhotoApp.getScreenHeight(this);
        sourceBitmap = AppUtils.readFileBitmap(inputPath, decodeWidth, decodeHeight);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        if (cropImageView != null && sourceBitmap != null)
        {
            L.d("PhotoCropActivity", " onCreate() width:" + sourceBitmap.getWidth() + " height:" + sourceBitmap.getHeight());
            cropImageView.setImageBitmap(sourceBitmap);
            cropImageView.setCropMode(cropMode);
        }

        // Index 1 is the free-ratio button, matching the FREE mode set above.
        selectedRatio = 1;
        menusLayout = (LinearLayout) findViewById(R.id.menus_ll);
        if (menusLayout != null && menusLayout.getChildAt(selectedRatio) != null)
        {
            // 0xa0ffffff is a partly transparent white marking the chosen ratio; 0x00ffffff in
            // onRatioClick clears it.
            menusLayout.getChildAt(selectedRatio).setBackgroundColor(0xa0ffffff);
        }

        cropping = false;

        initAdView();
    }

    @Override
    public void onDestroy()
    {
        if (adHelper != null)
        {
            adHelper.destroy();
            adHelper = null;
        }
        super.onDestroy();
    }

    public void onRatioClick(View view)
    {
        // r1_1_iv keeps the default index 0, and each branch below sets the index of its button's
        // position in menus_ll.
        int newSelected = 0;
        final int id = view.getId();
        if (id == R.id.r1_1_iv)
        {
            cropImageView.setCropMode(CropMode.SQUARE);
        }
        else if (id == R.id.r_free_iv)
        {
            newSelected = 1;
            cropImageView.setCropMode(CropMode.FREE);
        }
        else if (id == R.id.r4_3_iv)
        {
            newSelected = 2;
            cropImageView.setCropMode(CropMode.RATIO_4_3);
        }
        else if (id == R.id.r16_9_iv)
        {
            newSelected = 3;
            cropImageView.setCropMode(CropMode.RATIO_16_9);
        }
        else if (id == R.id.r3_4_iv)
        {
            newSelected = 4;
            cropImageView.setCropMode(CropMode.RATIO_3_4);
        }
        else if (id == R.id.r9_16_iv)
        {
            newSelected = 5;
            cropImageView.setCropMode(CropMode.RATIO_9_16);
        }

        // The highlight is repainted only when the selection changes; tapping the current ratio
        // again only re-applies its mode.
        if (newSelected != selectedRatio)
        {
            menusLayout.getChildAt(selectedRatio).setBackgroundColor(0x00ffffff);
            menusLayout.getChildAt(newSelected).setBackgroundColor(0xa0ffffff);
            selectedRatio = newSelected;
        }
    }
}
