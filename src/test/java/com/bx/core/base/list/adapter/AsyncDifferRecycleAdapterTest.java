/*
 * Checks that a subclass of the async differ adapter reports its item count and items from the
 * list it submitted to the differ. A minimal WordAdapter submits strings and reads them back by
 * position; its view holders wrap bare views, since nothing is bound.
 */
package com.bx.core.base.list.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** A subclass fills the list through the differ, and the count and items follow what it submitted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AsyncDifferRecycleAdapterTest {

    static class WordAdapter extends AsyncDifferRecycleAdapter<String, RecyclerView.ViewHolder> {
        void show(List<String> words) {
            // The test reads the count straight after this call, so a first submission to an empty
            // differ has to take effect synchronously.
            getDiffer().submitList(words);
        }

        String wordAt(int position) {
            // Reads the differ's current list, and throws for a position past its end.
            return getDiffer().getCurrentList().get(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }
    }

    @Test
    public void theSubmittedWordsAreShown() {
        WordAdapter adapter = new WordAdapter();

        adapter.show(Arrays.asList("a", "b"));

        assertEquals(2, adapter.getItemCount());
        assertEquals("b", adapter.wordAt(1));
    }
}
