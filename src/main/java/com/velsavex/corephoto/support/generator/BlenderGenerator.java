/*
 * Builds the catalogue of blend operations as lists of IOperation objects, creating new instances
 * on every call. loadBlenders picks one group by level. Levels 1 and 2 give 42 single blenders
 * left at their class defaults. Level 3 gives 26 BlenderComposite objects of two blenders each,
 * and level 4 gives 22 composites of three, with some members given default point or blur values
 * before they are added. loadAllBlenders joins levels 2, 3 and 4 into one list of 90 entries, and
 * neither method keeps state between calls.
 */
package com.velsavex.corephoto.support.generator;

import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.blender.AbstractBlender;
import com.velsavex.corephoto.surface.operation.blender.BlenderComposite;
import com.velsavex.corephoto.surface.operation.blender.BlenderCurve1;
import com.velsavex.corephoto.surface.operation.blender.BlenderCurve2;
import com.velsavex.corephoto.surface.operation.blender.BlenderDiagonal1;
import com.velsavex.corephoto.surface.operation.blender.BlenderDiagonal2;
import com.velsavex.corephoto.surface.operation.blender.BlenderFlower1;
import com.velsavex.corephoto.surface.operation.blender.BlenderFlower2;
import com.velsavex.corephoto.surface.operation.blender.BlenderGridCircle;
import com.velsavex.corephoto.surface.operation.blender.BlenderGridCurve1;
import com.velsavex.corephoto.surface.operation.blender.BlenderGridCurve2;
import com.velsavex.corephoto.surface.operation.blender.BlenderGridH;
import com.velsavex.corephoto.surface.operation.blender.BlenderGridLR;
import com.velsavex.corephoto.surface.operation.blender.BlenderGridS1;
import com.velsavex.corephoto.surface.operation.blender.BlenderGridS2;
import com.velsavex.corephoto.surface.operation.blender.BlenderGridSquare;
import com.velsavex.corephoto.surface.operation.blender.BlenderGridUD;
import com.velsavex.corephoto.surface.operation.blender.BlenderGridV;
import com.velsavex.corephoto.surface.operation.blender.BlenderHypotenuseH1;
import com.velsavex.corephoto.surface.operation.blender.BlenderHypotenuseH2;
import com.velsavex.corephoto.surface.operation.blender.BlenderHypotenuseV1;
import com.velsavex.corephoto.surface.operation.blender.BlenderHypotenuseV2;
import com.velsavex.corephoto.surface.operation.blender.BlenderMerge;
import com.velsavex.corephoto.surface.operation.blender.BlenderRC2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRP2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRR2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRectH;
import com.velsavex.corephoto.surface.operation.blender.BlenderRectV;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatH2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatV2;
import com.velsavex.corephoto.surface.operation.blender.BlenderSplit1;
import com.velsavex.corephoto.surface.operation.blender.BlenderSplit2;
import com.velsavex.corephoto.surface.operation.blender.BlenderSplit3;
import com.velsavex.corephoto.surface.operation.blender.BlenderSplit4;
import com.velsavex.corephoto.surface.operation.blender.Hyperbola11;
import com.velsavex.corephoto.surface.operation.blender.Hyperbola12;
import com.velsavex.corephoto.surface.operation.blender.Hyperbola21;
import com.velsavex.corephoto.surface.operation.blender.Hyperbola22;
import com.velsavex.corephoto.surface.operation.blender.Inverse1Op;
import com.velsavex.corephoto.surface.operation.blender.Log1Op;
import com.velsavex.corephoto.surface.operation.blender.Log2Op;
import com.velsavex.corephoto.surface.operation.blender.Polar1;
import com.velsavex.corephoto.surface.operation.blender.Random1Op;
import com.velsavex.corephoto.surface.operation.blender.Sin11Op;
import com.velsavex.corephoto.surface.operation.blender.Sin12Op;
import com.velsavex.corephoto.surface.operation.blender.Trigonometry1;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static factory methods and no fields, so each result depends on nothing but the level
 * asked for.
 */
public class BlenderGenerator {
    /**
     * Returns every group in one list, ordered as the levels are requested: the 42 singles at
     * indexes 0 to 41, the 26 two-member composites at 42 to 67, and the 22 three-member
     * composites at 68 to 89.
     */
    public static List<IOperation> loadAllBlenders() {
        List<IOperation> blenders = new ArrayList<IOperation>();

         // Level 1 is left out on purpose: loadBlenders(1) yields the same singles as level 2, so
         // adding it would put each of the 42 singles in the list twice.
         blenders.addAll(loadBlenders(2));
         blenders.addAll(loadBlenders(3));
         blenders.addAll(loadBlenders(4));

        return blenders;
    }

    /**
     * Builds a new list of newly constructed blenders for one level, so changing a default on a
     * returned object never reaches a later call. A level with no matching case (0, 5, negative)
     * falls through the switch untouched and gives back an empty list rather than null.
     */
    public static List<IOperation> loadBlenders(int level) {
        List<IOperation> blenders = new ArrayList<IOperation>();

        // Each case ends in a break so that only one group is loaded per call; the order of the
        // add calls below is the order callers see.
        switch (level) {
            // Case 1 has no statements and no break, so it runs the level 2 body and both levels
            // return identical lists.
            case 1 :
            case 2 :

        //basic 2
        blenders.add(new BlenderCurve1());
        blenders.add(new BlenderCurve2());
        // The standalone repeat blenders here get no setDefaultBlurV call, unlike the copies used
        // inside composites further down, so they keep whatever blur their own class sets.
        blenders.add(new BlenderRepeatV2());
        blenders.add(new BlenderRepeatH2());
        blenders.add(new BlenderDiagonal1());
        blenders.add(new BlenderDiagonal2());

        blenders.add(new BlenderSplit1());
        blenders.add(new BlenderSplit2());
        blenders.add(new BlenderSplit3());
        blenders.add(new BlenderSplit4());

        // Every single in this group is created with a no-argument constructor and no setter
        // calls, so its behaviour is fixed entirely by its own class.
        blenders.add(new BlenderRectH());
        blenders.add(new BlenderRectV());

        blenders.add(new Log1Op());
        blenders.add(new Log2Op());

        blenders.add(new Trigonometry1());

        blenders.add(new Inverse1Op());
        blenders.add(new Hyperbola11());
        blenders.add(new Hyperbola12());
        blenders.add(new Random1Op());

        blenders.add(new Hyperbola21());
        blenders.add(new Hyperbola22());
        blenders.add(new Polar1());
        blenders.add(new Sin12Op());
        blenders.add(new Sin11Op());

        blenders.add(new BlenderFlower1());
        blenders.add(new BlenderFlower2());

        blenders.add(new BlenderRC2());
        blenders.add(new BlenderRR2());
        blenders.add(new BlenderRP2());

        // Entry 29 of the list when counted from zero, after the three R blenders.
        blenders.add(new BlenderMerge());

        blenders.add(new BlenderGridLR());
        blenders.add(new BlenderGridUD());

        blenders.add(new BlenderHypotenuseH1());
        blenders.add(new BlenderHypotenuseV1());

        blenders.add(new BlenderGridCurve1());
        blenders.add(new BlenderGridCurve2());

        blenders.add(new BlenderGridSquare());
        blenders.add(new BlenderGridCircle());

        blenders.add(new BlenderGridS1());
        blenders.add(new BlenderGridS2());

        blenders.add(new BlenderGridV());
        blenders.add(new BlenderGridH());
        // Without this break, level 1 and level 2 would also pick up all 26 composites of case 3.
        break;

        //composite 3
        case 3:

        // Every composite follows the same steps: construct it, add member blenders in the order
        // they should appear, set the thumbnail file name, then append it to the list. The first
        // four composites pair the two vertical and two horizontal hypotenuse blenders in each of
        // four orders, all at class defaults.
        BlenderComposite hyv2h1 = new BlenderComposite();
        hyv2h1.addBlender(new BlenderHypotenuseV2());
        hyv2h1.addBlender(new BlenderHypotenuseH1());
        // Each thumbnail name in this method repeats the variable name it is set on, and no two
        // composites share one, so a new composite needs its own distinct string.
        hyv2h1.setThumbFileName("hyv2h1");
        blenders.add(hyv2h1);

        BlenderComposite hyv1h2 = new BlenderComposite();
        hyv1h2.addBlender(new BlenderHypotenuseV1());
        hyv1h2.addBlender(new BlenderHypotenuseH2());
        hyv1h2.setThumbFileName("hyv1h2");
        blenders.add(hyv1h2);

        BlenderComposite hyh2v1 = new BlenderComposite();
        hyh2v1.addBlender(new BlenderHypotenuseH2());
        hyh2v1.addBlender(new BlenderHypotenuseV1());
        hyh2v1.setThumbFileName("hyh2v1");
        blenders.add(hyh2v1);

        BlenderComposite hyh1v2 = new BlenderComposite();
        hyh1v2.addBlender(new BlenderHypotenuseH1());
        hyh1v2.addBlender(new BlenderHypotenuseV2());
        hyh1v2.setThumbFileName("hyh1v2");
        blenders.add(hyh1v2);

        // From here on, RepeatV2 and RepeatH2 members usually get a default blur of 0.01 before
        // being added, set on each instance separately because every member is its own object.
        BlenderComposite v2h2 = new BlenderComposite();
        AbstractBlender v2h2Blender1 = new BlenderRepeatV2();
        v2h2Blender1.setDefaultBlurV(0.01f);
        v2h2.addBlender(v2h2Blender1);
        AbstractBlender v2h2Blender2 = new BlenderRepeatH2();
        v2h2Blender2.setDefaultBlurV(0.01f);
        v2h2.addBlender(v2h2Blender2);
        v2h2.setThumbFileName("v2h2");
        blenders.add(v2h2);

        // Same two blenders as v2h2 but added in the reverse order, so the pair differs only in
        // member order and thumbnail name.
        BlenderComposite h2v2 = new BlenderComposite();
        AbstractBlender h2v2Blender1 = new BlenderRepeatH2();
        h2v2Blender1.setDefaultBlurV(0.01f);
        h2v2.addBlender(h2v2Blender1);
        AbstractBlender h2v2Blender2 = new BlenderRepeatV2();
        h2v2Blender2.setDefaultBlurV(0.01f);
        h2v2.addBlender(h2v2Blender2);
        h2v2.setThumbFileName("h2v2");
        blenders.add(h2v2);

        // The log member gets a larger blur of 0.10, ten times the 0.01 on the repeat member, and
        // a default x point set on that instance only.
        BlenderComposite h2log2 = new BlenderComposite();
        AbstractBlender h2log2Blender1 = new BlenderRepeatH2();
        h2log2Blender1.setDefaultBlurV(0.01f);
        h2log2.addBlender(h2log2Blender1);
        AbstractBlender h2log2Blender2 = new Log2Op();
        // This 0.65 and the 0.35 set on Log1Op in h2log1 sum to 1.0, placing the two log
        // composites at mirrored x points around 0.5.
        h2log2Blender2.setDefaultPtX(0.65f);
        h2log2Blender2.setDefaultBlurV(0.10f);
        h2log2.addBlender(h2log2Blender2);
        h2log2.setThumbFileName("h2log2");
        blenders.add(h2log2);

        BlenderComposite h2log1 = new BlenderComposite();
        AbstractBlender h2log1Blender1 = new BlenderRepeatH2();
        h2log1Blender1.setDefaultBlurV(0.01f);
        h2log1.addBlender(h2log1Blender1);
        AbstractBlender h2log1Blender2 = new Log1Op();
        h2log1Blender2.setDefaultPtX(0.35f);
        h2log1Blender2.setDefaultBlurV(0.10f);
        h2log1.addBlender(h2log1Blender2);
        h2log1.setThumbFileName("h2log1");
        blenders.add(h2log1);

        // The second member is added at its class defaults; only the repeat blender in front of it
        // is tuned, and the same holds for the polar and hyperbola pairs that follow.
        BlenderComposite v2tri1 = new BlenderComposite();
        AbstractBlender v2tri1Blender1 = new BlenderRepeatV2();
        v2tri1Blender1.setDefaultBlurV(0.01f);
        v2tri1.addBlender(v2tri1Blender1);
        AbstractBlender v2tri1Blender2 = new Trigonometry1();
        v2tri1.addBlender(v2tri1Blender2);
        v2tri1.setThumbFileName("v2tri1");
        blenders.add(v2tri1);

        BlenderComposite h2polar1 = new BlenderComposite();
        AbstractBlender h2polar1Blender1 = new BlenderRepeatH2();
        h2polar1Blender1.setDefaultBlurV(0.01f);
        h2polar1.addBlender(h2polar1Blender1);
        AbstractBlender h2polar1Blender2 = new Polar1();
        h2polar1.addBlender(h2polar1Blender2);
        h2polar1.setThumbFileName("h2polar1");
        blenders.add(h2polar1);

        BlenderComposite v2hyper21 = new BlenderComposite();
        AbstractBlender v2hyper21Blender1 = new BlenderRepeatV2();
        v2hyper21Blender1.setDefaultBlurV(0.01f);
        v2hyper21.addBlender(v2hyper21Blender1);
        AbstractBlender v2hyper21Blender2 = new Hyperbola21();
        v2hyper21.addBlender(v2hyper21Blender2);
        v2hyper21.setThumbFileName("v2hyper21");
        blenders.add(v2hyper21);

        BlenderComposite h2hyper22 = new BlenderComposite();
        AbstractBlender h2hyper22Blender1 = new BlenderRepeatH2();
        h2hyper22Blender1.setDefaultBlurV(0.01f);
        h2hyper22.addBlender(h2hyper22Blender1);
        AbstractBlender h2hyper22Blender2 = new Hyperbola22();
        h2hyper22.addBlender(h2hyper22Blender2);
        h2hyper22.setThumbFileName("h2hyper22");
        blenders.add(h2hyper22);

        // Two horizontal repeat blenders at default y points 0.66 and 0.33, each with blur 0.01;
        // the points sit near one third and two thirds of the unit range.
        BlenderComposite h3 = new BlenderComposite();
        AbstractBlender h3Blender1 = new BlenderRepeatH2();
        h3Blender1.setDefaultPtY(0.66f);
        h3Blender1.setDefaultBlurV(0.01f);
        h3.addBlender(h3Blender1);
        AbstractBlender h3Blender2 = new BlenderRepeatH2();
        h3Blender2.setDefaultPtY(0.33f);
        h3Blender2.setDefaultBlurV(0.01f);
        h3.addBlender(h3Blender2);
        h3.setThumbFileName("h3");
        blenders.add(h3);

        // Vertical counterpart of h3, using x points instead: 0.66 first, then 0.33, in the same
        // order as h3.
        BlenderComposite v3 = new BlenderComposite();
        AbstractBlender v3Blender1 = new BlenderRepeatV2();
        v3Blender1.setDefaultPtX(0.66f);
        v3Blender1.setDefaultBlurV(0.01f);
        v3.addBlender(v3Blender1);
        AbstractBlender v3Blender2 = new BlenderRepeatV2();
        v3Blender2.setDefaultPtX(0.33f);
        v3Blender2.setDefaultBlurV(0.01f);
        v3.addBlender(v3Blender2);
        v3.setThumbFileName("v3");
        blenders.add(v3);

        // Same two curve blenders as curve21 below, added in the opposite order.
        BlenderComposite curve12 = new BlenderComposite();
        curve12.addBlender(new BlenderCurve1());
        curve12.addBlender(new BlenderCurve2());
        curve12.setThumbFileName("curve12");
        blenders.add(curve12);

        BlenderComposite curve21 = new BlenderComposite();
        curve21.addBlender(new BlenderCurve2());
        curve21.addBlender(new BlenderCurve1());
        curve21.setThumbFileName("curve21");
        blenders.add(curve21);

        // Adds two separate BlenderDiagonal1 objects rather than one object twice, each given blur
        // 0.02, double the 0.01 used on the repeat blenders.
        BlenderComposite d1d1 = new BlenderComposite();
        AbstractBlender d1d1Blender1 = new BlenderDiagonal1();
        d1d1Blender1.setDefaultBlurV(0.02f);
        d1d1.addBlender(d1d1Blender1);
        AbstractBlender d1d1Blender2 = new BlenderDiagonal1();
        d1d1Blender2.setDefaultBlurV(0.02f);
        d1d1.addBlender(d1d1Blender2);
        d1d1.setThumbFileName("d1d1");
        blenders.add(d1d1);

        BlenderComposite d2d2 = new BlenderComposite();
        AbstractBlender d2d2Blender1 = new BlenderDiagonal2();
        d2d2Blender1.setDefaultBlurV(0.02f);
        d2d2.addBlender(d2d2Blender1);
        AbstractBlender d2d2Blender2 = new BlenderDiagonal2();
        d2d2Blender2.setDefaultBlurV(0.02f);
        d2d2.addBlender(d2d2Blender2);
        d2d2.setThumbFileName("d2d2");
        blenders.add(d2d2);

        // Mixes one untouched blender with one tuned one: the curve member keeps its class
        // defaults while only the repeat member gets blur 0.01.
        BlenderComposite c1v2 = new BlenderComposite();
        c1v2.addBlender(new BlenderCurve1());
        AbstractBlender c1v2Blender1 = new BlenderRepeatV2();
        c1v2Blender1.setDefaultBlurV(0.01f);
        c1v2.addBlender(c1v2Blender1);
        c1v2.setThumbFileName("c1v2");
        blenders.add(c1v2);

        BlenderComposite c2h2 = new BlenderComposite();
        c2h2.addBlender(new BlenderCurve2());
        AbstractBlender c2h2Blender1 = new BlenderRepeatH2();
        c2h2Blender1.setDefaultBlurV(0.01f);
        c2h2.addBlender(c2h2Blender1);
        c2h2.setThumbFileName("c2h2");
        blenders.add(c2h2);

        // The next six composites cross each repeat direction (H2 then V2) with each of
        // BlenderRC2, BlenderRR2 and BlenderRP2, tuning only the repeat member; the R member is
        // always added second, at its class defaults.
        BlenderComposite h2rc2 = new BlenderComposite();
        AbstractBlender h2rc2Blender1 = new BlenderRepeatH2();
        h2rc2Blender1.setDefaultBlurV(0.01f);
        h2rc2.addBlender(h2rc2Blender1);
        h2rc2.addBlender(new BlenderRC2());
        h2rc2.setThumbFileName("h2rc2");
        blenders.add(h2rc2);

        BlenderComposite h2rr2 = new BlenderComposite();
        AbstractBlender h2rr2Blender1 = new BlenderRepeatH2();
        h2rr2Blender1.setDefaultBlurV(0.01f);
        h2rr2.addBlender(h2rr2Blender1);
        h2rr2.addBlender(new BlenderRR2());
        h2rr2.setThumbFileName("h2rr2");
        blenders.add(h2rr2);

        BlenderComposite h2rp2 = new BlenderComposite();
        AbstractBlender h2rp2Blender1 = new BlenderRepeatH2();
        h2rp2Blender1.setDefaultBlurV(0.01f);
        h2rp2.addBlender(h2rp2Blender1);
        h2rp2.addBlender(new BlenderRP2());
        h2rp2.setThumbFileName("h2rp2");
        blenders.add(h2rp2);

        BlenderComposite v2rc2 = new BlenderComposite();
        AbstractBlender v2rc2Blender1 = new BlenderRepeatV2();
        v2rc2Blender1.setDefaultBlurV(0.01f);
        v2rc2.addBlender(v2rc2Blender1);
        v2rc2.addBlender(new BlenderRC2());
        v2rc2.setThumbFileName("v2rc2");
        blenders.add(v2rc2);

        BlenderComposite v2rr2 = new BlenderComposite();
        AbstractBlender v2rr2Blender1 = new BlenderRepeatV2();
        v2rr2Blender1.setDefaultBlurV(0.01f);
        v2rr2.addBlender(v2rr2Blender1);
        v2rr2.addBlender(new BlenderRR2());
        v2rr2.setThumbFileName("v2rr2");
        blenders.add(v2rr2);

        BlenderComposite v2rp2 = new BlenderComposite();
        AbstractBlender v2rp2Blender1 = new BlenderRepeatV2();
        v2rp2Blender1.setDefaultBlurV(0.01f);
        v2rp2.addBlender(v2rp2Blender1);
        v2rp2.addBlender(new BlenderRP2());
        v2rp2.setThumbFileName("v2rp2");
        blenders.add(v2rp2);


        // Stops level 3 from also picking up the 22 three-member composites of case 4.
        break;

       // Each composite in this group has exactly three members, and duplicated members are always
       // separate instances.
       case 4:

        // Two separate BlenderHypotenuseH2 objects followed by one BlenderHypotenuseV1, all at
        // class defaults.
        BlenderComposite h2h2v1 = new BlenderComposite();
        h2h2v1.addBlender(new BlenderHypotenuseH2());
        h2h2v1.addBlender(new BlenderHypotenuseH2());
        h2h2v1.addBlender(new BlenderHypotenuseV1());
        h2h2v1.setThumbFileName("h2h2v1");
        blenders.add(h2h2v1);

        BlenderComposite v1v1h2 = new BlenderComposite();
        v1v1h2.addBlender(new BlenderHypotenuseV1());
        v1v1h2.addBlender(new BlenderHypotenuseV1());
        v1v1h2.addBlender(new BlenderHypotenuseH2());
        v1v1h2.setThumbFileName("v1v1h2");
        blenders.add(v1v1h2);

        BlenderComposite h2h2hv1 = new BlenderComposite();
        AbstractBlender h2h2hv1Blender1 = new BlenderRepeatH2();
        h2h2hv1Blender1.setDefaultBlurV(0.01f);
        h2h2hv1.addBlender(h2h2hv1Blender1);
        AbstractBlender h2h2hv1Blender2 = new BlenderRepeatH2();
        // .01f is the same float value as the 0.01f used elsewhere, so both repeat members here
        // get equal blur.
        h2h2hv1Blender2.setDefaultBlurV(.01f);
        h2h2hv1.addBlender(h2h2hv1Blender2);
        h2h2hv1.addBlender(new BlenderHypotenuseV1());
        h2h2hv1.setThumbFileName("h2h2hv1");
        blenders.add(h2h2hv1);

        BlenderComposite v2v2hh2 = new BlenderComposite();
        AbstractBlender v2v2hh2Blender1 = new BlenderRepeatV2();
        v2v2hh2Blender1.setDefaultBlurV(0.01f);
        v2v2hh2.addBlender(v2v2hh2Blender1);
        AbstractBlender v2v2hh2Blender2 = new BlenderRepeatV2();
        v2v2hh2Blender2.setDefaultBlurV(.01f);
        v2v2hh2.addBlender(v2v2hh2Blender2);
        v2v2hh2.addBlender(new BlenderHypotenuseH2());
        v2v2hh2.setThumbFileName("v2v2hh2");
        blenders.add(v2v2hh2);

        // Unlike the other composites with repeat members, gudgudv2 and glrglrh2 add their repeat
        // blender without a setDefaultBlurV call, so it keeps its class default blur.
        BlenderComposite gudgudv2 = new BlenderComposite();
        gudgudv2.addBlender(new BlenderGridUD());
        gudgudv2.addBlender(new BlenderGridUD());
        gudgudv2.addBlender(new BlenderRepeatV2());
        gudgudv2.setThumbFileName("gudgudv2");
        blenders.add(gudgudv2);

        BlenderComposite glrglrh2 = new BlenderComposite();
        glrglrh2.addBlender(new BlenderGridLR());
        glrglrh2.addBlender(new BlenderGridLR());
        glrglrh2.addBlender(new BlenderRepeatH2());
        glrglrh2.setThumbFileName("glrglrh2");
        blenders.add(glrglrh2);

        // Three repeat members, all with blur 0.01: two vertical and then one horizontal; h2h2v2
        // below swaps the directions.
        BlenderComposite v2v2h2 = new BlenderComposite();
        AbstractBlender v2v2h2Blender1 = new BlenderRepeatV2();
        v2v2h2Blender1.setDefaultBlurV(0.01f);
        v2v2h2.addBlender(v2v2h2Blender1);
        AbstractBlender v2v2h2Blender2 = new BlenderRepeatV2();
        v2v2h2Blender2.setDefaultBlurV(0.01f);
        v2v2h2.addBlender(v2v2h2Blender2);
        AbstractBlender v2v2h2Blender3 = new BlenderRepeatH2();
        v2v2h2Blender3.setDefaultBlurV(0.01f);
        v2v2h2.addBlender(v2v2h2Blender3);
        v2v2h2.setThumbFileName("v2v2h2");
        blenders.add(v2v2h2);

        BlenderComposite h2h2v2 = new BlenderComposite();
        AbstractBlender h2h2v2Blender1 = new BlenderRepeatH2();
        h2h2v2Blender1.setDefaultBlurV(0.01f);
        h2h2v2.addBlender(h2h2v2Blender1);
        AbstractBlender h2h2v2Blender2 = new BlenderRepeatH2();
        h2h2v2Blender2.setDefaultBlurV(0.01f);
        h2h2v2.addBlender(h2h2v2Blender2);
        AbstractBlender h2h2v2Blender3 = new BlenderRepeatV2();
        h2h2v2Blender3.setDefaultBlurV(0.01f);
        h2h2v2.addBlender(h2h2v2Blender3);
        h2h2v2.setThumbFileName("h2h2v2");
        blenders.add(h2h2v2);

        // Three horizontal repeat blenders at y points 0.75, 0.25 and 0.50, which together mark
        // the quarter lines of the unit range; they are added in that order, not sorted.
        BlenderComposite h4 = new BlenderComposite();
        AbstractBlender h4Blender1 = new BlenderRepeatH2();
        h4Blender1.setDefaultPtY(0.75f);
        h4Blender1.setDefaultBlurV(0.01f);
        h4.addBlender(h4Blender1);
        AbstractBlender h4Blender2 = new BlenderRepeatH2();
        h4Blender2.setDefaultPtY(0.25f);
        h4Blender2.setDefaultBlurV(0.01f);
        h4.addBlender(h4Blender2);
        AbstractBlender h4Blender3 = new BlenderRepeatH2();
        h4Blender3.setDefaultPtY(0.50f);
        h4Blender3.setDefaultBlurV(0.01f);
        h4.addBlender(h4Blender3);
        h4.setThumbFileName("h4");
        blenders.add(h4);

        // Vertical counterpart of h4 with x points added in the order 0.25, 0.75, 0.50, which
        // differs from h4's order of 0.75, 0.25, 0.50.
        BlenderComposite v4 = new BlenderComposite();
        AbstractBlender v4Blender1 = new BlenderRepeatV2();
        v4Blender1.setDefaultPtX(0.25f);
        v4Blender1.setDefaultBlurV(0.01f);
        v4.addBlender(v4Blender1);
        AbstractBlender v4Blender2 = new BlenderRepeatV2();
        v4Blender2.setDefaultPtX(0.75f);
        v4Blender2.setDefaultBlurV(0.01f);
        v4.addBlender(v4Blender2);
        AbstractBlender v4Blender3 = new BlenderRepeatV2();
        v4Blender3.setDefaultPtX(0.50f);
        v4Blender3.setDefaultBlurV(0.01f);
        v4.addBlender(v4Blender3);
        v4.setThumbFileName("v4");
        blenders.add(v4);

        // Two curve blenders of one kind followed by one of the other; c2c2c1 reverses which kind
        // is doubled.
        BlenderComposite c1c1c2 = new BlenderComposite();
        c1c1c2.addBlender(new BlenderCurve1());
        c1c1c2.addBlender(new BlenderCurve1());
        c1c1c2.addBlender(new BlenderCurve2());
        c1c1c2.setThumbFileName("c1c1c2");
        blenders.add(c1c1c2);

        BlenderComposite c2c2c1 = new BlenderComposite();
        c2c2c1.addBlender(new BlenderCurve2());
        c2c2c1.addBlender(new BlenderCurve2());
        c2c2c1.addBlender(new BlenderCurve1());
        c2c2c1.setThumbFileName("c2c2c1");
        blenders.add(c2c2c1);

        // Two hypotenuse blenders at class defaults, then a horizontal repeat member that is the
        // only one given blur 0.01.
        BlenderComposite v1v2h2 = new BlenderComposite();
        v1v2h2.addBlender(new BlenderHypotenuseV1());
        v1v2h2.addBlender(new BlenderHypotenuseV2());
        AbstractBlender v1v2h2Blender1 = new BlenderRepeatH2();
        v1v2h2Blender1.setDefaultBlurV(0.01f);
        v1v2h2.addBlender(v1v2h2Blender1);
        v1v2h2.setThumbFileName("v1v2h2");
        blenders.add(v1v2h2);

        BlenderComposite h1h2v2 = new BlenderComposite();
        h1h2v2.addBlender(new BlenderHypotenuseH1());
        h1h2v2.addBlender(new BlenderHypotenuseH2());
        AbstractBlender h1h2v2Blender1 = new BlenderRepeatV2();
        h1h2v2Blender1.setDefaultBlurV(0.01f);
        h1h2v2.addBlender(h1h2v2Blender1);
        h1h2v2.setThumbFileName("h1h2v2");
        blenders.add(h1h2v2);

        // Curve blenders doubled and followed by a tuned repeat member, in the same pattern as the
        // two hypotenuse composites above.
        BlenderComposite c2c2h2 = new BlenderComposite();
        c2c2h2.addBlender(new BlenderCurve2());
        c2c2h2.addBlender(new BlenderCurve2());
        AbstractBlender c2c2h2Blender1 = new BlenderRepeatH2();
        c2c2h2Blender1.setDefaultBlurV(0.01f);
        c2c2h2.addBlender(c2c2h2Blender1);
        c2c2h2.setThumbFileName("c2c2h2");
        blenders.add(c2c2h2);

        BlenderComposite c1c1v2 = new BlenderComposite();
        c1c1v2.addBlender(new BlenderCurve1());
        c1c1v2.addBlender(new BlenderCurve1());
        AbstractBlender c1c1v2Blender1 = new BlenderRepeatV2();
        c1c1v2Blender1.setDefaultBlurV(0.01f);
        c1c1v2.addBlender(c1c1v2Blender1);
        c1c1v2.setThumbFileName("c1c1v2");
        blenders.add(c1c1v2);

        // The last six composites double one of BlenderRC2, BlenderRR2 or BlenderRP2 and end with
        // a vertical or horizontal repeat blender. Only that last member gets blur 0.01.
        BlenderComposite rc2rc2v2 = new BlenderComposite();
        rc2rc2v2.addBlender(new BlenderRC2());
        rc2rc2v2.addBlender(new BlenderRC2());
        AbstractBlender rc2rc2v2Blender1 = new BlenderRepeatV2();
        rc2rc2v2Blender1.setDefaultBlurV(0.01f);
        rc2rc2v2.addBlender(rc2rc2v2Blender1);
        rc2rc2v2.setThumbFileName("rc2rc2v2");
        blenders.add(rc2rc2v2);

        BlenderComposite rc2rc2h2 = new BlenderComposite();
        rc2rc2h2.addBlender(new BlenderRC2());
        rc2rc2h2.addBlender(new BlenderRC2());
        AbstractBlender rc2rc2h2Blender1 = new BlenderRepeatH2();
        rc2rc2h2Blender1.setDefaultBlurV(0.01f);
        rc2rc2h2.addBlender(rc2rc2h2Blender1);
        rc2rc2h2.setThumbFileName("rc2rc2h2");
        blenders.add(rc2rc2h2);

        BlenderComposite rr2rr2v2 = new BlenderComposite();
        rr2rr2v2.addBlender(new BlenderRR2());
        rr2rr2v2.addBlender(new BlenderRR2());
        AbstractBlender rr2rr2v2Blender1 = new BlenderRepeatV2();
        rr2rr2v2Blender1.setDefaultBlurV(0.01f);
        rr2rr2v2.addBlender(rr2rr2v2Blender1);
        rr2rr2v2.setThumbFileName("rr2rr2v2");
        blenders.add(rr2rr2v2);

        BlenderComposite rr2rr2h2 = new BlenderComposite();
        rr2rr2h2.addBlender(new BlenderRR2());
        rr2rr2h2.addBlender(new BlenderRR2());
        AbstractBlender rr2rr2h2Blender1 = new BlenderRepeatH2();
        rr2rr2h2Blender1.setDefaultBlurV(0.01f);
        rr2rr2h2.addBlender(rr2rr2h2Blender1);
        rr2rr2h2.setThumbFileName("rr2rr2h2");
        blenders.add(rr2rr2h2);

        BlenderComposite rp2rp2v2 = new BlenderComposite();
        rp2rp2v2.addBlender(new BlenderRP2());
        rp2rp2v2.addBlender(new BlenderRP2());
        AbstractBlender rp2rp2v2Blender1 = new BlenderRepeatV2();
        rp2rp2v2Blender1.setDefaultBlurV(0.01f);
        rp2rp2v2.addBlender(rp2rp2v2Blender1);
        rp2rp2v2.setThumbFileName("rp2rp2v2");
        blenders.add(rp2rp2v2);

        BlenderComposite rp2rp2h2 = new BlenderComposite();
        rp2rp2h2.addBlender(new BlenderRP2());
        rp2rp2h2.addBlender(new BlenderRP2());
        AbstractBlender rp2rp2h2Blender1 = new BlenderRepeatH2();
        rp2rp2h2Blender1.setDefaultBlurV(0.01f);
        rp2rp2h2.addBlender(rp2rp2h2Blender1);
        rp2rp2h2.setThumbFileName("rp2rp2h2");
        blenders.add(rp2rp2h2);
        // Ends the last case; nothing follows inside the switch, so removing it would not change
        // the result.
        break;
        }

        // Holds 42, 26 or 22 entries for levels 1 or 2, 3 and 4, and is empty for any other level.
        return blenders;
    }

}
