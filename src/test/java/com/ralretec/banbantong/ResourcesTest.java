package com.ralretec.banbantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.view.InflateException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resource table that aapt builds keeps the numbers the code uses by value.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedNumbersResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        // AudioRecorder inflates its popup by number and looks its views up by number.
        View popup = LayoutInflater.from(context).inflate(2130903226, null);
        assertTrue(popup.findViewById(2131493332) instanceof ImageView);
        assertTrue(popup.findViewById(2131493331) instanceof TextView);
        assertTrue(popup.findViewById(2131493333) instanceof TextView);
        // The same resource under its number and under its name.
        assertEquals(R.id.title_bar_left_text, 2131492950);
        assertTrue(context.getString(2131165309).matches("[0-9]+(\\.[0-9]+)*"));
    }

    /** The playing icons that the voice players start as animations are animations (the bulletin one was a plain shape). */
    @Test
    public void playingIconsAreAnimations() {
        Context context = RuntimeEnvironment.getApplication();
        // bulletin viewer, send-bulletin and blackboard players; chat player, own and received
        for (int id : new int[] { 2130837919, 2130837923, 2130837927 }) {
            assertTrue(String.valueOf(id), context.getResources().getDrawable(id, null) instanceof AnimationDrawable);
        }
    }

    /** Every layout inflates, unless a view class it names is written by a later part of the work. */
    @Test
    public void layoutsInflate() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        List<String> failed = new ArrayList<String>();
        for (Field field : R.layout.class.getFields()) {
            try {
                inflater.inflate(field.getInt(null), null);
            } catch (InflateException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                if (!(cause instanceof ClassNotFoundException)) {
                    failed.add(field.getName() + ": " + cause);
                }
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
