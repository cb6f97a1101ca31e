/*
 * Maps promoted package names to display names, descriptions, promo drawables and icons, and picks
 * a random package to promote. Each lookup switches over a fixed set of package names; anything
 * else falls to a default branch that reads a class name from the activity_promo_data string
 * resource, instantiates it by reflection as an IPromoData and asks it the same question, keeping
 * a mirror-photo default if that fails. The random pick reads the promoPackageNames string array
 * and weighs candidates by install state through AppUtils. All methods are static and keep no
 * state between calls.
 */
package com.velsavex.corephoto.model;

import android.content.Context;
import android.content.res.Resources;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PromoData {

    /**
     * Picks a random promo package other than the current app,
     * preferring packages that are not installed.
     */
    public static String getRandomPackage(Context context) {
        // Candidate order matters: the first three entries get first chance below.
        String[] promoPkgNames = context.getResources().getStringArray(R.array.promoPackageNames);
        String curPackageName = AppUtils.getPackageInfo(context).packageName;
        List<String> uninstalledPkgNames = new ArrayList<>();
        // The first pass looks only at the first three entries and keeps those that are neither
        // installed nor the current app; an array shorter than three skips straight to the full
        // scan.
        if(promoPkgNames.length >= 3) {
            for (int i = 0; i < 3; i++) {
                if (!AppUtils.isPackageInstalled(promoPkgNames[i], context) && !curPackageName.equals(promoPkgNames[i]))
                    uninstalledPkgNames.add(promoPkgNames[i]);
            }
        }
        // The second pass runs only if the first found nothing: it scans every entry for
        // uninstalled packages other than the current app.
        if(uninstalledPkgNames.size() == 0) {
            for(String name : promoPkgNames) {
                if(!AppUtils.isPackageInstalled(name, context) && !curPackageName.equals(name))
                    uninstalledPkgNames.add(name);
            }
            // With fewer than five uninstalled candidates, every non-current name is appended as
            // well, so uninstalled names appear twice. Example: names A to E, current A, only D
            // uninstalled: the list becomes [D, B, C, D, E] and D is drawn with chance 2/5.
            if(uninstalledPkgNames.size() < 5) {
                for(String name : promoPkgNames) {
                    if(!curPackageName.equals(name))
                        uninstalledPkgNames.add(name);
                }
            }
        }
        // Null only when the array is empty or holds nothing but the current app.
        if (uninstalledPkgNames.size() == 0) {
            return null;
        } else {
            // Math.random() is in [0, 1), so the product truncated to int is always a valid index
            // from 0 to size - 1.
            return uninstalledPkgNames.get((int) (Math.random() * uninstalledPkgNames.size()));
        }
    }

    /**
     * get promo icon id
     */
    public static int getPromoIconId(Resources res, String pkgName) {
        int drawableId = R.drawable.icon_editor_mirrorphoto;

        // pkgName must be non-null: a switch on a null String throws NullPointerException, whereas
        // getPromoName checks for null first.
        switch (pkgName){
            case "com.velsavex.collagephoto":
                drawableId = R.drawable.icon_editor_collagephoto;
                break;
            case "com.velsavex.photoeditor":
                drawableId = R.drawable.icon_editor_photoeditor;
                break;
            case "com.velsavex.photolayout":
                drawableId = R.drawable.icon_editor_photolayout;
                break;
            case "com.velsavex.videocollage":
                drawableId = R.drawable.icon_editor_videocollage;
                break;
            case "com.velsavex.videoslideshow":
                drawableId = R.drawable.icon_editor_videoslideshow;
                break;
            case "com.velsavex.mirrorphoto":
                drawableId = R.drawable.icon_editor_mirrorphoto;
                break;
            case "com.velsavex.squarephoto": // post full size photo on Instagram
                drawableId = R.drawable.icon_editor_squarephoto;
                break;
            case "com.velsavex.pip": // pip, picture in picture
                drawableId = R.drawable.icon_editor_pip;
                break;
            case "com.velsavex.squarevideo":
                drawableId = R.drawable.icon_editor_squarevideo;
                break;
            case "com.velsavex.photoslideshow":
                drawableId = R.drawable.photoslideshow;
                break;
            case "com.velsavex.funnyface":
                drawableId = R.drawable.icon_editor_funnyface;
                break;
            case "com.velsavex.blendercamera":
                drawableId = R.drawable.icon_editor_blendercamera;
                break;
            case "com.velsavex.blurcamera":
                drawableId = R.drawable.icon_editor_blur_camera;
                break;
            // These three names have no icon of their own here, so they share the default branch
            // and go to the reflective IPromoData lookup; only getPromoName gives them fixed
            // values.
            case "com.velsavex.instasquare":
            case "com.velsavex.mirrorblur":
            case "com.velsavex.facecamera":
            default:
                drawableId = R.drawable.icon_editor_mirrorphoto;
                try {
                    // The delegate class is named by a string resource rather than referenced in
                    // code, and a new instance is created on every call.
                    String className = res.getString(R.string.activity_promo_data);
                    // The cast is unchecked; a class that does not implement IPromoData fails with
                    // ClassCastException when the new instance is assigned on the next line, which
                    // the catch below absorbs.
                    Class<IPromoData> clazz = (Class<IPromoData>) Class.forName(className);
                    // newInstance needs an accessible no-argument constructor; otherwise it
                    // throws, and the default icon stays.
                    IPromoData promoData = clazz.newInstance();
                    drawableId = promoData.getPromoIconId(res, pkgName);
                } catch (Exception e) {
                    // Any failure in the lookup (missing resource, class or constructor, wrong
                    // type) is printed and leaves the mirror-photo icon set at the top of this
                    // branch.
                    e.printStackTrace();
                }
        }

        return drawableId;
    }

    /**
     * get promo drawable id
     */
    public static int getPromoDrawableId(Resources res, String pkgName) {
        int drawableId = R.drawable.icon_editor_mirrorphoto;

        // Same structure and non-null precondition as getPromoIconId, but maps to the promo_
        // drawables; the fallback default is still the mirror-photo icon, not a promo_ drawable.
        switch (pkgName) {
            case "com.velsavex.collagephoto":
                drawableId = R.drawable.promo_collagephoto;
                break;
            case "com.velsavex.photoeditor":
                drawableId = R.drawable.promo_photoeditor;
                break;
            case "com.velsavex.photolayout":
                drawableId = R.drawable.promo_photolayout;
                break;
            case "com.velsavex.videocollage":
                drawableId = R.drawable.promo_videocollage;
                break;
            case "com.velsavex.videoslideshow":
                drawableId = R.drawable.promo_videoslideshow;
                break;
            case "com.velsavex.mirrorphoto":
                drawableId = R.drawable.promo_mirrorphoto;
                break;
            case "com.velsavex.squarephoto": // post full size photo on Instagram
                drawableId = R.drawable.promo_squarephoto;
                break;
            case "com.velsavex.pip": // pip, picture in picture
                drawableId = R.drawable.promo_pip;
                break;
            case "com.velsavex.squarevideo":
                drawableId = R.drawable.promo_squarevideo;
                break;
            case "com.velsavex.photoslideshow":
                drawableId = R.drawable.promo_slideshow;
                break;
            case "com.velsavex.funnyface":
                drawableId = R.drawable.promo_funnyface;
                break;
            case "com.velsavex.blendercamera":
                drawableId = R.drawable.promo_blendercamera;
                break;
            case "com.velsavex.blurcamera":
                drawableId = R.drawable.promo_blurcamera;
                break;
            case "com.velsavex.instasquare":
            case "com.velsavex.mirrorblur":
            case "com.velsavex.facecamera":
            default:
                drawableId = R.drawable.icon_editor_mirrorphoto;
                try {
                    String className = res.getString(R.string.activity_promo_data);
                    Class<IPromoData> clazz = (Class<IPromoData>) Class.forName(className);
                    IPromoData promoData = clazz.newInstance();
                    // The delegate's id is returned as given, with no check that it names an
                    // existing drawable.
                    drawableId = promoData.getPromoDrawableId(res, pkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        return drawableId;
    }

    /**
     * get promo name
     */
    public static String getPromoName(Resources res, String pkgName) {
        // Stays null, and is returned as null, when pkgName is null; the other three lookups have
        // no such guard.
        String name = null;

        if (pkgName != null) {
            switch (pkgName) {
                case "com.velsavex.collagephoto":
                    name = "Collage Editor";
                    break;
                case "com.velsavex.photoeditor":
                    name = "Photo Editor";
                    break;
                case "com.velsavex.photolayout":
                    name = "Layout Editor";
                    break;
                case "com.velsavex.videocollage":
                    name = "Video Collage";
                    break;
                case "com.velsavex.videoslideshow":
                    name = "Slideshow with Transitions";
                    break;
                case "com.velsavex.mirrorphoto":
                    name = "Mirror Photo";
                    break;
                case "com.velsavex.squarephoto":
                    name = "Square Photo";
                    break;
                case "com.velsavex.pip":
                    name = "Photo in Photo";
                    break;
                case "com.velsavex.squarevideo":
                    name = "Square Video";
                    break;
                case "com.velsavex.photoslideshow":
                    name = "Photo2Video";
                    break;
                case "com.velsavex.instasquare":
                    name = "Shape Blur";
                    break;
                case "com.velsavex.funnyface":
                    name = "Funny Face";
                    break;
                case "com.velsavex.facecamera":
                    name = "Face Camera";
                    break;
                case "com.velsavex.blendercamera":
                    name = "Blender Camera";
                    break;
                case "com.velsavex.blurcamera":
                    name = "Blur Camera";
                    break;
                case "com.velsavex.mirrorblur":
                    name = "Mirror Blur";
                    break;
                // Unlike the other lookups, instasquare, facecamera and mirrorblur have fixed
                // names above, so only unlisted packages reach the reflective delegate here.
                default:
                    name = "Mirror Photo";
                    try {
                        String className = res.getString(R.string.activity_promo_data);
                        Class<IPromoData> clazz = (Class<IPromoData>) Class.forName(className);
                        IPromoData promoData = clazz.newInstance();
                        // Whatever the delegate returns, including null, replaces the Mirror Photo
                        // default.
                        name = promoData.getPromoName(res, pkgName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }

        return name;
    }

    /**
     * get promo desc
     */
    public static String getPromoDesc(Resources res, String pkgName) {
        String desc = "Mirror Photo";

        // Requires a non-null pkgName, like the drawable lookups; unknown packages, and the three
        // listed just before default, get their text from the delegate.
        switch (pkgName) {
            case "com.velsavex.collagephoto":
                desc = "The most flexible and comprehensive photo collage app.";
                break;
            case "com.velsavex.photoeditor":
                desc = "Photo Editor has complete set of photo editing tools.";
                break;
            case "com.velsavex.photolayout":
                desc = "Mix your photos in many different layouts.";
                break;
            case "com.velsavex.videocollage":
                desc = "Merge multiple videos and photos together.";
                break;
            case "com.velsavex.videoslideshow":
                desc = "The perfect app to create slideshow with awesome transition effects.";
                break;
            case "com.velsavex.mirrorphoto":
                desc = "The perfect App for you to create Mirror Photo and Collage Photo.";
                break;
            case "com.velsavex.squarephoto":
                desc = "The best app to post full size photo to Instagram.";
                break;
            case "com.velsavex.pip":
                desc = "The best app to create Photo in Photo effect.";
                break;
            case "com.velsavex.squarevideo":
                desc = "Create your video in square size with blur background in a fast and easy way.";
                break;
            case "com.velsavex.photoslideshow":
                desc = "Create slideshow video by your photos with stickers and text on it.";
                break;
            case "com.velsavex.funnyface":
                desc = "A funny app to morph your face with animal face.";
                break;
            case "com.velsavex.blendercamera":
                desc = "Blend your photos in a very creative way! You can blend two, three or four photo together.";
                break;
            case "com.velsavex.blurcamera":
                desc = "Post full size square photo with blur background on Instagram.";
                break;
            case "com.velsavex.instasquare":
            case "com.velsavex.mirrorblur":
            case "com.velsavex.facecamera":
            default:
                desc = "Mirror Photo";
                try {
                    String className = res.getString(R.string.activity_promo_data);
                    Class<IPromoData> clazz = (Class<IPromoData>) Class.forName(className);
                    IPromoData promoData = clazz.newInstance();
                    // A failing delegate leaves the Mirror Photo text set just above, which is a
                    // name rather than a sentence like the other descriptions.
                    desc = promoData.getPromoDesc(res, pkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        return desc;
    }
}
