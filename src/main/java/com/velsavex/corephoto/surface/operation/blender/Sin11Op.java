/*
 * Holds the sine split twice, as a GLSL snippet and as getAreaId on the CPU, with matching c and a
 * delta of 0.03. The mixed band is therefore 0.06 tall, around a wave that swings 0.125 either
 * side of ptY. Changing one copy without the other makes the reported area disagree with the
 * picture.
 */
package com.velsavex.corephoto.surface.operation.blender;

/**
 * Splits along the sine wave t = ptY + sin(c*(s-ptX))/8, which runs across the image through
 * (ptX, ptY), with source above it and destination below it.
 */
public class Sin11Op extends AbstractBlender {

    public Sin11Op(){
        thumbFileName = "Sin11Op";
    }

    @Override
    public String getShaderContent() {
        // At the default blurV of 0.05, c is 9, so one wave spans about 0.7 of the width.
        return  " float c= 6.0 + 60.0*blurV;\n" +
                "float absV= (t-ptY) - sin(c*(s-ptX))/8.0;\n" +
                "float delta=0.03;\n"+
                "if(absV<-delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                HIGHT_BLUR_GLSL +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double c = 6.0f + 60.0f*blurV;
        // With ptX=ptY=0.5 and c=9, px=0.674 puts the crest at t=0.625. Then py=0.6 gives
        // absV=-0.025, which is inside the band, so the result is area 2.
        double absV = py-ptY - Math.sin(c*(px-ptX))/8.0;
        double delta=0.03;

        // 0: source area, 1: destination area, 2: blended edge
        int areaId = 1;
        if(absV<-delta){
            areaId = 0;
        }else if(absV < delta){
            areaId= 2;
        }
        return areaId;
    }
}
