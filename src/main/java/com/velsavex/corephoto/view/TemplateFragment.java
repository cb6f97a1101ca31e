/*
 * Shows a grid of collage template thumbnails and opens the collage editor for the one tapped. The
 * template type in the arguments selects grid or curve templates. The number of curve paths
 * depends on the saved texture limit. A click turns the chosen template into an Intent that
 * carries a new timestamped output file, the template index and an empty file slot for each part.
 */
package com.velsavex.corephoto.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.TemplateActivity;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.generator.TemplateGenerator;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.ILayout;

import java.io.File;
import java.util.List;

public class TemplateFragment extends Fragment implements OnItemClickListener {
    /**
     * Set in onCreateView; left unset for a template type other than 1 or 2, which the adapter
     * shows as an empty grid.
     */
    List<? extends IOperation> ops;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_template, container, false);
        int numOfTextures = CfManager.getInstantce().getPrefValue("PREF_MAX_NUM_OF_TEXTURE", 0);
        // For example, a saved limit of 16 gives 10 curve paths, while the default 0 or any value
        // up to 8 gives 4.
        int curvePathsCount = numOfTextures > 8 ? 10 : 4;

        // 1: grid templates, 2: curve templates
        curType = getArguments().getInt("INTENT_TEMPLATE_TYPE");
        if (curType == 1) {
            ops = TemplateGenerator.loadAllGrids();
        } else if (curType == 2) {
            ops = TemplateGenerator.loadAllCurves(curvePathsCount);
        }

        GridView opsGrid = (GridView) view.findViewById(R.id.ops_gv);
        opsGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ops == null ? 0 : ops.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressLint("InflateParams")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, and only their thumbnail bitmap is replaced.
                if (convertView == null) {
                    convertView = ((LayoutInflater) getActivity().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.part_operation, null);
                }
                IOperation thumb = ops.get(position);
                ImageView iv = ((ImageView) convertView.findViewById(R.id.operation_iv));
                iv.setImageBitmap(thumb.getThumb());
                return convertView;
            }

        });
        opsGrid.setOnItemClickListener(this);

        return view;
    }

    private int curType;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every item reachable here must implement ILayout, since the cast fails for any other
        // IOperation.
        ILayout thumb = (ILayout) ops.get(position);

        // The host activity chooses which collage activity class handles this template.
        Intent intent = new Intent(getActivity(), ((TemplateActivity) getActivity()).getCollageActivity(thumb));
        // The output file sits in the app's root folder and is named after the current timestamp
        // with a .jpg extension.
        intent.putExtra("INTENT_FILE", new File(AppUtils.getInstantce().getRootFolder(),
                AppUtils.getTimeStamp() + ".jpg"));
        intent.putExtra("INTENT_TEMPLATE_INDEX", thumb.getIndex());
        // An array of nulls with one slot per template part, for example three slots for a
        // three-part layout.
        intent.putExtra("INTENT_FILES", new File[thumb.getPartCount()]);

        startActivity(intent);
    }
}
