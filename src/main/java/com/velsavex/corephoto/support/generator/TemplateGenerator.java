/*
 * Builds lists of collage layout operations. Curve layouts are keyed by a step from 1 to 9 and
 * grid layouts by a count from 1 to 15, and each list holds fresh instances in a fixed order.
 * loadCurves and loadGrids each switch on their argument and append new objects. Each then walks
 * the list to stamp every object with its position through I2DLayout.setIndex, and loadCurves also
 * passes the step to ICurve.setPartCount. loadAllCurves and loadAllGrids call the per-key method
 * for every key from 1 up to a limit and join the results, with no-argument forms that use
 * MAX_COUNT_S and MAX_COUNT_G. No state is kept between calls, so the order of calls does not
 * matter and every call builds new objects.
 */
package com.velsavex.corephoto.support.generator;

import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.I2DLayout;
import com.velsavex.corephoto.surface.operation.collage.curve.C111;
import com.velsavex.corephoto.surface.operation.collage.curve.C112;
import com.velsavex.corephoto.surface.operation.collage.curve.C113;
import com.velsavex.corephoto.surface.operation.collage.curve.C114;
import com.velsavex.corephoto.surface.operation.collage.curve.C121;
import com.velsavex.corephoto.surface.operation.collage.curve.C122;
import com.velsavex.corephoto.surface.operation.collage.curve.C123;
import com.velsavex.corephoto.surface.operation.collage.curve.C124;
import com.velsavex.corephoto.surface.operation.collage.curve.C211;
import com.velsavex.corephoto.surface.operation.collage.curve.C212;
import com.velsavex.corephoto.surface.operation.collage.curve.C213;
import com.velsavex.corephoto.surface.operation.collage.curve.C214;
import com.velsavex.corephoto.surface.operation.collage.curve.C221;
import com.velsavex.corephoto.surface.operation.collage.curve.C222;
import com.velsavex.corephoto.surface.operation.collage.curve.C223;
import com.velsavex.corephoto.surface.operation.collage.curve.C224;
import com.velsavex.corephoto.surface.operation.collage.curve.C231;
import com.velsavex.corephoto.surface.operation.collage.curve.C232;
import com.velsavex.corephoto.surface.operation.collage.curve.C233;
import com.velsavex.corephoto.surface.operation.collage.curve.C234;
import com.velsavex.corephoto.surface.operation.collage.curve.C241;
import com.velsavex.corephoto.surface.operation.collage.curve.C242;
import com.velsavex.corephoto.surface.operation.collage.curve.C243;
import com.velsavex.corephoto.surface.operation.collage.curve.C244;
import com.velsavex.corephoto.surface.operation.collage.curve.C251;
import com.velsavex.corephoto.surface.operation.collage.curve.C252;
import com.velsavex.corephoto.surface.operation.collage.curve.C253;
import com.velsavex.corephoto.surface.operation.collage.curve.C254;
import com.velsavex.corephoto.surface.operation.collage.curve.C311;
import com.velsavex.corephoto.surface.operation.collage.curve.C312;
import com.velsavex.corephoto.surface.operation.collage.curve.C313;
import com.velsavex.corephoto.surface.operation.collage.curve.C314;
import com.velsavex.corephoto.surface.operation.collage.curve.C321;
import com.velsavex.corephoto.surface.operation.collage.curve.C322;
import com.velsavex.corephoto.surface.operation.collage.curve.C323;
import com.velsavex.corephoto.surface.operation.collage.curve.C324;
import com.velsavex.corephoto.surface.operation.collage.curve.C331;
import com.velsavex.corephoto.surface.operation.collage.curve.C332;
import com.velsavex.corephoto.surface.operation.collage.curve.C333;
import com.velsavex.corephoto.surface.operation.collage.curve.C334;
import com.velsavex.corephoto.surface.operation.collage.curve.C341;
import com.velsavex.corephoto.surface.operation.collage.curve.C342;
import com.velsavex.corephoto.surface.operation.collage.curve.C343;
import com.velsavex.corephoto.surface.operation.collage.curve.C344;
import com.velsavex.corephoto.surface.operation.collage.curve.C351;
import com.velsavex.corephoto.surface.operation.collage.curve.C352;
import com.velsavex.corephoto.surface.operation.collage.curve.C353;
import com.velsavex.corephoto.surface.operation.collage.curve.C354;
import com.velsavex.corephoto.surface.operation.collage.curve.C411;
import com.velsavex.corephoto.surface.operation.collage.curve.C412;
import com.velsavex.corephoto.surface.operation.collage.curve.C413;
import com.velsavex.corephoto.surface.operation.collage.curve.C414;
import com.velsavex.corephoto.surface.operation.collage.curve.C421;
import com.velsavex.corephoto.surface.operation.collage.curve.C422;
import com.velsavex.corephoto.surface.operation.collage.curve.C423;
import com.velsavex.corephoto.surface.operation.collage.curve.C424;
import com.velsavex.corephoto.surface.operation.collage.curve.C431;
import com.velsavex.corephoto.surface.operation.collage.curve.C432;
import com.velsavex.corephoto.surface.operation.collage.curve.C433;
import com.velsavex.corephoto.surface.operation.collage.curve.C434;
import com.velsavex.corephoto.surface.operation.collage.curve.C441;
import com.velsavex.corephoto.surface.operation.collage.curve.C442;
import com.velsavex.corephoto.surface.operation.collage.curve.C443;
import com.velsavex.corephoto.surface.operation.collage.curve.C444;
import com.velsavex.corephoto.surface.operation.collage.curve.C451;
import com.velsavex.corephoto.surface.operation.collage.curve.C452;
import com.velsavex.corephoto.surface.operation.collage.curve.C453;
import com.velsavex.corephoto.surface.operation.collage.curve.C454;
import com.velsavex.corephoto.surface.operation.collage.curve.C461;
import com.velsavex.corephoto.surface.operation.collage.curve.C462;
import com.velsavex.corephoto.surface.operation.collage.curve.C463;
import com.velsavex.corephoto.surface.operation.collage.curve.C464;
import com.velsavex.corephoto.surface.operation.collage.curve.C511;
import com.velsavex.corephoto.surface.operation.collage.curve.C512;
import com.velsavex.corephoto.surface.operation.collage.curve.C513;
import com.velsavex.corephoto.surface.operation.collage.curve.C514;
import com.velsavex.corephoto.surface.operation.collage.curve.C521;
import com.velsavex.corephoto.surface.operation.collage.curve.C522;
import com.velsavex.corephoto.surface.operation.collage.curve.C523;
import com.velsavex.corephoto.surface.operation.collage.curve.C524;
import com.velsavex.corephoto.surface.operation.collage.curve.C525;
import com.velsavex.corephoto.surface.operation.collage.curve.C611;
import com.velsavex.corephoto.surface.operation.collage.curve.C612;
import com.velsavex.corephoto.surface.operation.collage.curve.C613;
import com.velsavex.corephoto.surface.operation.collage.curve.C614;
import com.velsavex.corephoto.surface.operation.collage.curve.C621;
import com.velsavex.corephoto.surface.operation.collage.curve.C622;
import com.velsavex.corephoto.surface.operation.collage.curve.C623;
import com.velsavex.corephoto.surface.operation.collage.curve.C624;
import com.velsavex.corephoto.surface.operation.collage.curve.C625;
import com.velsavex.corephoto.surface.operation.collage.curve.C626;
import com.velsavex.corephoto.surface.operation.collage.curve.C627;
import com.velsavex.corephoto.surface.operation.collage.curve.C628;
import com.velsavex.corephoto.surface.operation.collage.curve.C711;
import com.velsavex.corephoto.surface.operation.collage.curve.C712;
import com.velsavex.corephoto.surface.operation.collage.curve.C713;
import com.velsavex.corephoto.surface.operation.collage.curve.C714;
import com.velsavex.corephoto.surface.operation.collage.curve.C715;
import com.velsavex.corephoto.surface.operation.collage.curve.C716;
import com.velsavex.corephoto.surface.operation.collage.curve.C717;
import com.velsavex.corephoto.surface.operation.collage.curve.C718;
import com.velsavex.corephoto.surface.operation.collage.curve.C719;
import com.velsavex.corephoto.surface.operation.collage.curve.C811;
import com.velsavex.corephoto.surface.operation.collage.curve.C812;
import com.velsavex.corephoto.surface.operation.collage.curve.C813;
import com.velsavex.corephoto.surface.operation.collage.curve.C814;
import com.velsavex.corephoto.surface.operation.collage.curve.C815;
import com.velsavex.corephoto.surface.operation.collage.curve.C816;
import com.velsavex.corephoto.surface.operation.collage.curve.C911;
import com.velsavex.corephoto.surface.operation.collage.curve.C912;
import com.velsavex.corephoto.surface.operation.collage.curve.C913;
import com.velsavex.corephoto.surface.operation.collage.curve.C914;
import com.velsavex.corephoto.surface.operation.collage.curve.C915;
import com.velsavex.corephoto.surface.operation.collage.curve.C916;
import com.velsavex.corephoto.surface.operation.collage.curve.D211;
import com.velsavex.corephoto.surface.operation.collage.curve.D212;
import com.velsavex.corephoto.surface.operation.collage.curve.D213;
import com.velsavex.corephoto.surface.operation.collage.curve.D214;
import com.velsavex.corephoto.surface.operation.collage.curve.D221;
import com.velsavex.corephoto.surface.operation.collage.curve.D222;
import com.velsavex.corephoto.surface.operation.collage.curve.D223;
import com.velsavex.corephoto.surface.operation.collage.curve.D224;
import com.velsavex.corephoto.surface.operation.collage.curve.D311;
import com.velsavex.corephoto.surface.operation.collage.curve.D312;
import com.velsavex.corephoto.surface.operation.collage.curve.D313;
import com.velsavex.corephoto.surface.operation.collage.curve.D314;
import com.velsavex.corephoto.surface.operation.collage.curve.D321;
import com.velsavex.corephoto.surface.operation.collage.curve.D322;
import com.velsavex.corephoto.surface.operation.collage.curve.D323;
import com.velsavex.corephoto.surface.operation.collage.curve.D324;
import com.velsavex.corephoto.surface.operation.collage.curve.D411;
import com.velsavex.corephoto.surface.operation.collage.curve.D412;
import com.velsavex.corephoto.surface.operation.collage.curve.D413;
import com.velsavex.corephoto.surface.operation.collage.curve.D414;
import com.velsavex.corephoto.surface.operation.collage.curve.D421;
import com.velsavex.corephoto.surface.operation.collage.curve.D422;
import com.velsavex.corephoto.surface.operation.collage.curve.D423;
import com.velsavex.corephoto.surface.operation.collage.curve.D424;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.operation.collage.dgrid.D430;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1011;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1012;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1013;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1014;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1015;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1016;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG111;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1111;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1112;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1113;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1114;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1115;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1116;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1211;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1212;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1213;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1214;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1215;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1216;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1311;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1312;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1313;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1314;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1315;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1316;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1411;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1412;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1413;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1414;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1415;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1416;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1511;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1512;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1513;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1514;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1515;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG1516;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG211;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG212;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG213;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG214;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG215;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG216;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG311;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG312;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG313;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG314;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG315;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG316;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG317;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG318;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG411;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG412;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG413;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG421;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG422;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG423;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG424;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG425;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG426;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG431;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG432;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG433;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG434;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG501;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG502;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG503;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG504;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG505;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG511;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG512;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG513;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG514;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG521;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG522;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG523;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG524;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG531;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG532;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG533;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG534;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG541;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG542;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG543;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG544;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG551;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG552;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG553;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG554;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG561;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG562;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG571;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG572;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG611;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG612;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG621;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG622;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG623;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG624;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG631;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG632;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG633;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG634;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG641;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG642;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG643;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG644;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG651;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG652;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG711;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG712;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG721;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG722;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG731;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG732;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG811;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG812;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG813;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG814;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG821;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG822;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG911;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG921;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG922;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG931;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG932;
import com.velsavex.corephoto.surface.operation.collage.dgrid.DG941;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and int constants, so nothing is shared between calls; each call builds
 * its own ArrayList and layout objects, which the caller then owns and may change without
 * affecting any later result.
 */
public class TemplateGenerator {

    /**
     * Set to 15, the same value as MAX_COUNT_G and the highest count that has a case in loadGrids.
     */
    public final static int MAX_COUNT_SUPPORT = 15;


    /**
     * Default upper step for loadAllCurves(); 9 is the last case in loadCurves, so the default run
     * covers every step that yields curves, 138 layouts in all (8 + 28 + 28 + 32 + 9 + 12 + 9 + 6
     * + 6).
     */
    public final static int MAX_COUNT_S = 9;
    /**
     * Default upper count for loadAllGrids(); 15 is the last case in loadGrids, so the default run
     * reaches every grid group, 128 layouts in all (1 + 6 + 8 + 14 + 29 + 16 + 6 + 6 + 6 for
     * counts 1 to 9, plus six each for counts 10 to 15).
     */
    public final static int MAX_COUNT_G = 15;


    /**
     * Returns the curve layouts for steps 1 through MAX_COUNT_S, built fresh on every call.
     */
    public static List<IOperation> loadAllCurves(){
        // Delegates with 9, so the result is the same as loadAllCurves(9): 138 objects, with
        // step-1 curves first and step-9 curves last.
        return loadAllCurves(MAX_COUNT_S);
    }

    /**
     * Joins steps 1 up to maxStep in ascending order; a step above 9 adds nothing.
     */
    public static List<IOperation> loadAllCurves(int maxStep){
        // Filled in step order, so the whole step-1 group comes before step 2 and so on; for
        // example, maxStep 2 gives 36 items, the 8 step-1 curves followed by the 28 step-2
        // layouts.
        List<IOperation> curveOps = new ArrayList<>();
        // Starts at 1 because loadCurves has no case 0; a maxStep of 0 or below skips the loop and
        // returns an empty list.
        for(int i=1; i<=maxStep; i++){
            // addAll copies the references of the objects loadCurves built, so each keeps the
            // index and part count set there; indexes restart at 0 at each step boundary, so with
            // maxStep 2 the item at position 8 is D211 with index 0 and part count 2.
            curveOps.addAll(loadCurves(i));
        }
        // The per-step lists from loadCurves are not kept, so this combined list is the only list
        // holding the objects.
        return curveOps;
    }

    /**
     * Returns the grid layouts for counts 1 through MAX_COUNT_G, new objects in a new list on
     * every call.
     */
    public static List<IOperation> loadAllGrids(){
        // Same as loadAllGrids(15): 128 objects, ordered by count first and by each group's own
        // order second.
        return loadAllGrids(MAX_COUNT_G);
    }

    /**
     * Joins the result of loadGrids for each count from 1 to suportCount, keeping count order, so
     * all lower-count layouts come before any higher-count one.
     */
    public static List<IOperation> loadAllGrids(int suportCount){
        // Only this list is returned; the per-count lists from loadGrids are not kept after their
        // items are copied in.
        List<IOperation> gridOps = new ArrayList<>();
        // A suportCount of 0 or less never runs the loop and returns an empty list; values above
        // 15 run extra iterations that each add an empty list, so the result stops growing at 128
        // items.
        for(int i=1; i<=suportCount; i++){
            // Indexes come from loadGrids and restart at 0 for each count, so list position and
            // index differ after the first group: with suportCount 2, DG111 sits at position 0
            // with index 0, while DG211 sits at position 1 but carries index 0.
            gridOps.addAll(loadGrids(i));
        }
        // The objects keep the index their own count group gave them; a caller that needs a count
        // as well as an index must work it out from the position or call loadGrids for one count.
        return gridOps;
    }


    /**
     * Returns the grid layouts for one count, numbered from 0 in the order added; any count
     * outside 1 to 15, including 0 and negatives, matches no case and yields an empty list.
     */
    public static List<IOperation> loadGrids(int count){
        // A new list on every call, so setting indexes below never touches objects handed out by
        // an earlier call.
        List<IOperation> grids = new ArrayList<>();
        // No default branch: an unmatched count falls through with grids still empty, and the
        // numbering loop then does nothing.
        switch (count){
            // Count 1 has a single layout, DG111, which gets index 0.
            case 1:
                grids.add(new DG111());
                break;
            // Six layouts, DG211 to DG216, given indexes 0 to 5 in the order added.
            case 2:
                grids.add(new DG211());
                grids.add(new DG212());
                grids.add(new DG213());
                grids.add(new DG214());
                grids.add(new DG215());
                grids.add(new DG216());
                break;
            // Eight layouts, DG311 to DG318, given indexes 0 to 7.
            case 3:
                grids.add(new DG311());
                grids.add(new DG312());
                grids.add(new DG313());
                grids.add(new DG314());
                grids.add(new DG315());
                grids.add(new DG316());
                grids.add(new DG317());
                grids.add(new DG318());
                break;
            // Fourteen layouts; the order added, not the digits in the names, sets each index:
            // DG411 to DG413 take 0 to 2, DG431 to DG434 take 3 to 6, DG421 to DG426 take 7 to 12,
            // and D430 takes 13.
            case 4:
                grids.add(new DG411());
                grids.add(new DG412());
                grids.add(new DG413());
                // The 43x block is added before the 42x block; swapping the two blocks would
                // change the index of all ten of their layouts, for example DG421 would move from
                // 7 to 3.
                grids.add(new DG431());
                grids.add(new DG432());
                grids.add(new DG433());
                grids.add(new DG434());
                grids.add(new DG421());
                grids.add(new DG422());
                grids.add(new DG423());
                grids.add(new DG424());
                grids.add(new DG425());
                grids.add(new DG426());
                // D430 comes from the dgrid package like the DG classes, is numbered the same way,
                // and takes the last index of this group, 13.
                grids.add(new D430());
                break;
            // Twenty-nine layouts, the largest grid group: DG501 to DG505 take indexes 0 to 4,
            // DG561, DG562, DG571 and DG572 take 5 to 8, and the 51x to 55x blocks of four follow
            // from index 9, ending with DG554 at 28.
            case 5:
                grids.add(new DG501());
                grids.add(new DG502());
                grids.add(new DG503());
                grids.add(new DG504());
                grids.add(new DG505());
                // These four are added before the 51x block, so DG511 lands at index 9 rather than
                // 5, and every later layout in this case is shifted by four.
                grids.add(new DG561());
                grids.add(new DG562());
                grids.add(new DG571());
                grids.add(new DG572());
                // Five blocks of four in name order: DG511 at 9, DG521 at 13, DG531 at 17, DG541
                // at 21 and DG551 at 25.
                grids.add(new DG511());
                grids.add(new DG512());
                grids.add(new DG513());
                grids.add(new DG514());
                grids.add(new DG521());
                grids.add(new DG522());
                grids.add(new DG523());
                grids.add(new DG524());
                grids.add(new DG531());
                grids.add(new DG532());
                grids.add(new DG533());
                grids.add(new DG534());
                grids.add(new DG541());
                grids.add(new DG542());
                grids.add(new DG543());
                grids.add(new DG544());
                grids.add(new DG551());
                grids.add(new DG552());
                grids.add(new DG553());
                grids.add(new DG554());
                break;
            // Sixteen layouts; the 61x and 65x blocks have two members each and the 62x to 64x
            // blocks four each, giving indexes 0 to 15, with DG621 at 2 and DG651 at 14.
            case 6:
                grids.add(new DG611());
                grids.add(new DG612());
                grids.add(new DG621());
                grids.add(new DG622());
                grids.add(new DG623());
                grids.add(new DG624());
                grids.add(new DG631());
                grids.add(new DG632());
                grids.add(new DG633());
                grids.add(new DG634());
                grids.add(new DG641());
                grids.add(new DG642());
                grids.add(new DG643());
                grids.add(new DG644());
                grids.add(new DG651());
                grids.add(new DG652());
                break;
            // Counts 7 to 15 each hold six layouts, so indexes run 0 to 5 in each of these groups;
            // here DG711, DG712, DG721, DG722, DG731 and DG732 take 0 to 5 in that order.
            case 7:
                grids.add(new DG711());
                grids.add(new DG712());
                grids.add(new DG721());
                grids.add(new DG722());
                grids.add(new DG731());
                grids.add(new DG732());
                break;
            // Four 81x layouts at indexes 0 to 3, then DG821 and DG822 at 4 and 5.
            case 8:
                grids.add(new DG811());
                grids.add(new DG812());
                grids.add(new DG813());
                grids.add(new DG814());
                grids.add(new DG821());
                grids.add(new DG822());
                break;
            // One 91x layout, two each from 92x and 93x, then DG941, so DG941 gets index 5.
            case 9:
                grids.add(new DG911());
                grids.add(new DG921());
                grids.add(new DG922());
                grids.add(new DG931());
                grids.add(new DG932());
                grids.add(new DG941());
                break;
            // Counts 10 through 15 follow one pattern, six classes per count whose names end in 11
            // to 16, given indexes 0 to 5 in that order.
            case 10:
                grids.add(new DG1011());
                grids.add(new DG1012());
                grids.add(new DG1013());
                grids.add(new DG1014());
                grids.add(new DG1015());
                grids.add(new DG1016());
                break;
            case 11:
                grids.add(new DG1111());
                grids.add(new DG1112());
                grids.add(new DG1113());
                grids.add(new DG1114());
                grids.add(new DG1115());
                grids.add(new DG1116());
                break;
            case 12:
                grids.add(new DG1211());
                grids.add(new DG1212());
                grids.add(new DG1213());
                grids.add(new DG1214());
                grids.add(new DG1215());
                grids.add(new DG1216());
                break;
            case 13:
                grids.add(new DG1311());
                grids.add(new DG1312());
                grids.add(new DG1313());
                grids.add(new DG1314());
                grids.add(new DG1315());
                grids.add(new DG1316());
                break;
            case 14:
                grids.add(new DG1411());
                grids.add(new DG1412());
                grids.add(new DG1413());
                grids.add(new DG1414());
                grids.add(new DG1415());
                grids.add(new DG1416());
                break;
            // Last case; it matches MAX_COUNT_G, so any count above it falls past every case and
            // returns an empty list.
            case 15:
                grids.add(new DG1511());
                grids.add(new DG1512());
                grids.add(new DG1513());
                grids.add(new DG1514());
                grids.add(new DG1515());
                grids.add(new DG1516());
                break;
        }
        // number each layout in order, as loadCurves does, so get(i) holds the layout whose index is i
        for (int i = 0; i < grids.size(); i++) {
            ((I2DLayout) grids.get(i)).setIndex(i);
        }
        // Each object added above went through the cast to I2DLayout before this return, so a
        // class that did not implement it would throw ClassCastException while the list is
        // numbered, before any caller sees the list.
        return grids;
    }


    /**
     * Returns the curve layouts for one step, each numbered from 0 in list order and given a part
     * count equal to step; a step outside 1 to 9 yields an empty list.
     */
    public static List<IOperation> loadCurves(int step){
        // A new list and new instances on every call, so the index and part count written below
        // belong only to this result.
        List<IOperation> curvesOps = new ArrayList<>();
        // No default branch, so 0, negative values and values above 9 leave the list empty, and
        // the loop below makes no setIndex or setPartCount calls.
        switch (step){
            // Eight C classes and no D classes; C111 to C114 take indexes 0 to 3 and C121 to C124
            // take 4 to 7, all with part count 1.
            case 1:
                curvesOps.add(new C111());
                curvesOps.add(new C112());
                curvesOps.add(new C113());
                curvesOps.add(new C114());
                curvesOps.add(new C121());
                curvesOps.add(new C122());
                curvesOps.add(new C123());
                curvesOps.add(new C124());
                break;
            // Twenty-eight layouts: the eight D classes are added first and take indexes 0 to 7,
            // so C211 starts at index 8 and C254 ends at 27, and all get part count 2.
            case 2:
                // The D classes come from the curve package and go through the same casts as the C
                // classes, so they too receive an index and the part count.
                curvesOps.add(new D211());
                curvesOps.add(new D212());
                curvesOps.add(new D213());
                curvesOps.add(new D214());
                curvesOps.add(new D221());
                curvesOps.add(new D222());
                curvesOps.add(new D223());
                curvesOps.add(new D224());
                curvesOps.add(new C211());
                curvesOps.add(new C212());
                curvesOps.add(new C213());
                curvesOps.add(new C214());
                curvesOps.add(new C221());
                curvesOps.add(new C222());
                curvesOps.add(new C223());
                curvesOps.add(new C224());
                curvesOps.add(new C231());
                curvesOps.add(new C232());
                curvesOps.add(new C233());
                curvesOps.add(new C234());
                curvesOps.add(new C241());
                curvesOps.add(new C242());
                curvesOps.add(new C243());
                curvesOps.add(new C244());
                curvesOps.add(new C251());
                curvesOps.add(new C252());
                curvesOps.add(new C253());
                curvesOps.add(new C254());
                break;
            // Same shape as step 2: eight D classes at indexes 0 to 7, then five C blocks of four
            // at 8 to 27, all with part count 3.
            case 3:
                curvesOps.add(new D311());
                curvesOps.add(new D312());
                curvesOps.add(new D313());
                curvesOps.add(new D314());
                curvesOps.add(new D321());
                curvesOps.add(new D322());
                curvesOps.add(new D323());
                curvesOps.add(new D324());
                curvesOps.add(new C311());
                curvesOps.add(new C312());
                curvesOps.add(new C313());
                curvesOps.add(new C314());
                curvesOps.add(new C321());
                curvesOps.add(new C322());
                curvesOps.add(new C323());
                curvesOps.add(new C324());
                curvesOps.add(new C331());
                curvesOps.add(new C332());
                curvesOps.add(new C333());
                curvesOps.add(new C334());
                curvesOps.add(new C341());
                curvesOps.add(new C342());
                curvesOps.add(new C343());
                curvesOps.add(new C344());
                curvesOps.add(new C351());
                curvesOps.add(new C352());
                curvesOps.add(new C353());
                curvesOps.add(new C354());
                break;
            // The largest curve step, 32 layouts: D411 to D424 take indexes 0 to 7 and six C
            // blocks of four fill 8 to 31, so C461 sits at index 28 and C464 at 31.
            case 4:
                curvesOps.add(new D411());
                curvesOps.add(new D412());
                curvesOps.add(new D413());
                curvesOps.add(new D414());
                curvesOps.add(new D421());
                curvesOps.add(new D422());
                curvesOps.add(new D423());
                curvesOps.add(new D424());
                curvesOps.add(new C411());
                curvesOps.add(new C412());
                curvesOps.add(new C413());
                curvesOps.add(new C414());
                curvesOps.add(new C421());
                curvesOps.add(new C422());
                curvesOps.add(new C423());
                curvesOps.add(new C424());
                curvesOps.add(new C431());
                curvesOps.add(new C432());
                curvesOps.add(new C433());
                curvesOps.add(new C434());
                curvesOps.add(new C441());
                curvesOps.add(new C442());
                curvesOps.add(new C443());
                curvesOps.add(new C444());
                curvesOps.add(new C451());
                curvesOps.add(new C452());
                curvesOps.add(new C453());
                curvesOps.add(new C454());
                curvesOps.add(new C461());
                curvesOps.add(new C462());
                curvesOps.add(new C463());
                curvesOps.add(new C464());
                break;
            // Nine layouts and no D classes; C525 makes the 52x block five long, so indexes run 0
            // to 8 with C521 at 4.
            case 5:
                curvesOps.add(new C511());
                curvesOps.add(new C512());
                curvesOps.add(new C513());
                curvesOps.add(new C514());
                curvesOps.add(new C521());
                curvesOps.add(new C522());
                curvesOps.add(new C523());
                curvesOps.add(new C524());
                curvesOps.add(new C525());
                break;
            // Twelve layouts: four in 61x at indexes 0 to 3, then eight in 62x from C621 at index
            // 4 to C628 at index 11.
            case 6:
                curvesOps.add(new C611());
                curvesOps.add(new C612());
                curvesOps.add(new C613());
                curvesOps.add(new C614());
                curvesOps.add(new C621());
                curvesOps.add(new C622());
                curvesOps.add(new C623());
                curvesOps.add(new C624());
                curvesOps.add(new C625());
                curvesOps.add(new C626());
                curvesOps.add(new C627());
                curvesOps.add(new C628());
                break;
            // Nine layouts, C711 to C719, at indexes 0 to 8, all given part count 7.
            case 7:
                curvesOps.add(new C711());
                curvesOps.add(new C712());
                curvesOps.add(new C713());
                curvesOps.add(new C714());
                curvesOps.add(new C715());
                curvesOps.add(new C716());
                curvesOps.add(new C717());
                curvesOps.add(new C718());
                curvesOps.add(new C719());
                break;
            // Six layouts, C811 to C816, at indexes 0 to 5 with part count 8.
            case 8:
                curvesOps.add(new C811());
                curvesOps.add(new C812());
                curvesOps.add(new C813());
                curvesOps.add(new C814());
                curvesOps.add(new C815());
                curvesOps.add(new C816());
                break;
            // Last case; it matches MAX_COUNT_S, so C911 to C916 take indexes 0 to 5 with part
            // count 9, and any higher step returns an empty list.
            case 9:
                curvesOps.add(new C911());
                curvesOps.add(new C912());
                curvesOps.add(new C913());
                curvesOps.add(new C914());
                curvesOps.add(new C915());
                curvesOps.add(new C916());
                break;
        }

        // number each layout in order and give it the part count
        int index = 0;
        // Each object is cast to both I2DLayout and ICurve, so every class added above, D classes
        // included, must implement both or a ClassCastException is thrown inside this loop; for
        // step 4 all 32 layouts get part count 4 while their indexes run 0 to 31.
        for(IOperation operation : curvesOps){
            ((I2DLayout)operation).setIndex(index++);
            ((ICurve)operation).setPartCount(step);
        }
        // Indexes and part counts are already set when the list is returned; when several steps
        // are joined, as loadAllCurves does, indexes repeat across the result while the part count
        // changes at each step boundary and tells the groups apart.
        return curvesOps;
    }

}
