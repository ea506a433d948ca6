/*
 * Feeds a list of media folders to an AdapterView, one row per folder, with a cover image, the
 * folder name with an item count, and a check mark on the selected row. The count and cover depend
 * on the media type the ImagePicker singleton holds at the moment each row is drawn, so a change
 * of type shows only after a redraw. setFolders and setSelectedPosition both call
 * notifyDataSetChanged. getView reuses rows through the ViewHolder stored as each row's tag.
 */
package com.bx.imagepicker.imagepick.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.data.model.MediaFolder;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ImageFolderAdapter extends BaseAdapter {

    /**
     * Index into folders of the row that shows the check mark; it starts at 0, so the first folder
     * is marked before any choice, and setFolders does not adjust it.
     */
    public int selectedPosition;
    public List<MediaFolder> folders;

    public ImageFolderAdapter() {
        AppMethodBeat.i(11715);
        folders = new ArrayList<>();
        selectedPosition = 0;//默认选中
        AppMethodBeat.o(11715);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside folders, and getItem goes through here
     * too.
     */
    public MediaFolder getFolder(int i) {
        AppMethodBeat.i(11723);
        MediaFolder folder = folders.get(i);
        AppMethodBeat.o(11723);
        return folder;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setFolders(List<MediaFolder> folders) {
        AppMethodBeat.i(11718);
        // A non-empty list is kept by reference, not copied; null or empty clears the list
        // currently held, which may be one a caller passed in earlier.
        if (folders != null && folders.size() > 0) this.folders = folders;
        else this.folders.clear();
        notifyDataSetChanged();
        AppMethodBeat.o(11718);
    }

    public void setSelectedPosition(int position) {
        AppMethodBeat.i(11730);
        // An unchanged position returns early to skip a full redraw, and the exit trace call is
        // repeated so it stays paired with the entry call.
        if (selectedPosition == position) {
            AppMethodBeat.o(11730);
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
        AppMethodBeat.o(11730);
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(11721);
        int size = folders.size();
        AppMethodBeat.o(11721);
        return size;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(11733);
        MediaFolder folder = getFolder(i);
        AppMethodBeat.o(11733);
        return folder;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply positions, so a folder's id changes when the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppMethodBeat.i(11727);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_folder, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // This cast works because the ViewHolder constructor stored itself as the tag of every
            // inflated row.
            holder = (ViewHolder) convertView.getTag();
        }

        MediaFolder folder = getFolder(position);
        int size = 0;
        String coverPath = null;
        // Example: a folder with 3 images and 2 videos shows 5 in the default case, 3 for
        // MEDIA_TYPE_IMAGE and 2 for MEDIA_TYPE_VIDEO. Only the image and video cases set a cover
        // path; the default leaves it null. The image case needs imageCover to be non-null, and
        // the video case needs videoCover.
        switch (ImagePicker.getInstance().getMediaType()) {
            default:
                size = folder.imageItems.size() + folder.videoItems.size();
                break;
            case MEDIA_TYPE_IMAGE:
                size = folder.imageItems.size();
                coverPath = folder.imageCover.path;
                break;
            case MEDIA_TYPE_VIDEO:
                coverPath = folder.videoCover.path;
                size = folder.videoItems.size();
                break;
        }

        holder.nameText.setText(parent.getContext().getString(R.string.folder_name_count,folder.name, size));
        ImagePicker.getInstance().getImageLoader().displayImage(convertView.getContext(), coverPath, holder.thumbnail);

        // The mark is set both ways because a reused row may still show it from the folder it last
        // displayed; INVISIBLE keeps the mark's space in the layout.
        if (selectedPosition == position) holder.checkView.setVisibility(View.VISIBLE);
        else holder.checkView.setVisibility(View.INVISIBLE);
        AppMethodBeat.o(11727);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public ImageView checkView;

        public ViewHolder(View view) {
            AppMethodBeat.i(11713);
            thumbnail = (ImageView) view.findViewById(R.id.iv_folder_cover);
            nameText = (TextView) view.findViewById(R.id.tv_folder_name);
            checkView = (ImageView) view.findViewById(R.id.iv_folder_check);
            // Storing the holder as the tag lets getView skip the findViewById lookups on reused
            // rows.
            view.setTag(this);
            AppMethodBeat.o(11713);
        }
    }
}
