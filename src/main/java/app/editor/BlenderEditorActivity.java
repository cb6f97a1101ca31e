/*
 * Editor screen that gives one BlenderEditorHelper both the helper and controller roles, uses the
 * blender layout, and records in app preferences that this editor was opened.
 */
package app.editor;

import android.os.Bundle;

import app.AppPrefs;
import app.editor.blender.BlenderEditorHelper;
import app.main.EditorActivity;

public class BlenderEditorActivity
  extends EditorActivity
{
  public BlenderEditorActivity() {}
  
  @Override
  public int getEditorType()
  {
    return 21;
  }
  
  @Override
  protected void initOperations()
  {
    // One object fills both roles, so helper calls and controller calls act on the same state.
    BlenderEditorHelper blenderHelper = new BlenderEditorHelper(this);
    this.helper = blenderHelper;
    this.controller = blenderHelper;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    AppPrefs.getInstance().putBoolean("IS_BLENDER_EDITOR_CLICKED", true);
  }
  
  @Override
  protected void setupContentView()
  {
    setContentView(EditorLayoutIds.acti_editor_blender);
  }
}
