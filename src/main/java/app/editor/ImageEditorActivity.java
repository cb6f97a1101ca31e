/*
 * Camera-based editor that returns editor type 2 and gives both the helper and controller roles to
 * one BlenderOperationHelper, so the two share its state.
 */
package app.editor;

import app.camera.CameraActivity;
import app.editor.blender.BlenderOperationHelper;

public class ImageEditorActivity
  extends CameraActivity
{
  public ImageEditorActivity() {}
  
  @Override
  public int getEditorType()
  {
    return 2;
  }
  
  @Override
  protected void initOperations()
  {
    BlenderOperationHelper localBlenderOperationHelper = new BlenderOperationHelper(this);
    this.helper = localBlenderOperationHelper;
    this.controller = localBlenderOperationHelper;
  }
}
