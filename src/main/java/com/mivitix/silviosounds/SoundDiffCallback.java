/*
 * Tells DiffUtil how two sound lists differ. Two entries are the same item when their audio names
 * are equal, and their contents are unchanged when their titles are equal. The result depends only
 * on the list sizes and these two string comparisons, and the change payload is left to the
 * default.
 */
package com.mivitix.silviosounds;

import java.util.List;

public final class SoundDiffCallback extends android.support.v7.util.DiffUtil.Callback {

    private final List<Sound> oldList;
    private final List<Sound> newList;

    public SoundDiffCallback(List<Sound> oldList, List<Sound> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return oldList.get(oldPosition).getAudio()
                .equals(newList.get(newPosition).getAudio());
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        final Sound oldSound = oldList.get(oldPosition);
        final Sound newSound = newList.get(newPosition);

        // Only the title is compared, so a sound whose image alone changed counts as unchanged and
        // produces no change event for its row.
        return oldSound.getTitle().equals(newSound.getTitle());
    }

    @Override
    public Object getChangePayload(int oldPosition, int newPosition) {
        return super.getChangePayload(oldPosition, newPosition);
    }
}
