/*
 * A lazily filled singleton that reads the raw emoji list once into an ordered map from code to
 * drawable. The map serves three uses: the panel pages, the image spans drawn over codes in text,
 * and the splitting of long messages so that no code is cut. load is synchronized and publishes
 * the finished map through a volatile field, so readers see either null or a complete map. isCode
 * answers false until a load has run.
 */
package com.ralretec.banbantong.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;

import com.ralretec.banbantong.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji codes and their drawables. The mapping ships as res/raw/emoji.txt, one
 * "drawable_name,code" a line (e.g. "emoji_01,[em01]"); the panel shows the codes in file order.
 */
public final class EmojiManager {
	private static final String TAG = EmojiManager.class.getSimpleName();

	/**
	 * Emoji cells on one page; the delete key is the 21st, so a page fills 3 rows of 7.
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * Longest text sent as one message.
	 */
	private static final int CHUNK_LENGTH = 200;

	/**
	 * Matches a bracketed run with no nested brackets, such as "[em01]"; only runs found in the
	 * map become images.
	 */
	private static final Pattern CODE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	private static EmojiManager instance;

	/**
	 * Code to drawable id, in file order; null until the file is read.
	 */
	private volatile Map<String, Integer> codes;

	private EmojiManager() {
	}

	/**
	 * Synchronized so that two threads cannot create separate instances.
	 */
	public static synchronized EmojiManager getInstace() {
		if (instance == null) {
			instance = new EmojiManager();
		}
		return instance;
	}

	private synchronized void load(Context context) {
		// Checked again under the lock, so a second caller does not read the file a second time.
		if (codes != null) {
			return;
		}
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		Resources resources = context.getResources();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					resources.openRawResource(R.raw.emoji), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int comma = line.indexOf(',');
				// Lines with no comma, or that start with one, are skipped. A drawable name that
				// is not found gives id 0 and is skipped as well.
				if (comma <= 0) {
					continue;
				}
				int id = resources.getIdentifier(line.substring(0, comma).trim(), "drawable",
						context.getPackageName());
				if (id != 0) {
					// A repeated code keeps its first position in the LinkedHashMap but takes the
					// later drawable.
					map.put(line.substring(comma + 1).trim(), id);
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "emoji list unreadable", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		// Assigned even after a read error, so a partial list is kept and later calls do not read
		// the file again.
		codes = map;
	}

	boolean isCode(String text) {
		Map<String, Integer> map = codes;
		return map != null && map.containsKey(text);
	}

	/**
	 * Pages for the emoji panel: PAGE_SIZE emojis each, the last page padded with blank cells
	 * (empty code), then the delete key.
	 */
	public List<List<Emoji>> getFileText(Context context) {
		load(context);
		List<Emoji> emojis = new ArrayList<Emoji>();
		// After load, codes is never null; at worst it is an empty map, which yields no pages.
		for (Map.Entry<String, Integer> entry : codes.entrySet()) {
			emojis.add(new Emoji(entry.getValue(), entry.getKey()));
		}
		List<List<Emoji>> pages = new ArrayList<List<Emoji>>();
		// Example: 45 emojis give pages of 20, 20, and 5 followed by 15 blank cells. Each page
		// ends with the delete key, for 21 cells.
		for (int start = 0; start < emojis.size(); start += PAGE_SIZE) {
			List<Emoji> page = new ArrayList<Emoji>(
					emojis.subList(start, Math.min(start + PAGE_SIZE, emojis.size())));
			while (page.size() < PAGE_SIZE) {
				page.add(new Emoji(0, ""));
			}
			page.add(new Emoji(R.drawable.expression_delete, ""));
			pages.add(page);
		}
		return pages;
	}

	/**
	 * Shows each known code in the text as its drawable. sizeMode 0 is the smaller size of list
	 * previews, any other value the size of chat bubbles and the input box. Null text gives an
	 * empty result.
	 */
	public SpannableStringBuilder getExpressionString(Context context, String text, int sizeMode) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		if (text == null) {
			return builder;
		}
		load(context);
		Resources resources = context.getResources();
		// Converts 18 or 24 dp to pixels for this screen; at density 2.0 that is 36 or 48.
		int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				sizeMode == 0 ? 18 : 24, resources.getDisplayMetrics()));
		Matcher matcher = CODE_PATTERN.matcher(text);
		while (matcher.find()) {
			Integer id = codes.get(matcher.group());
			if (id == null) {
				continue;
			}
			Drawable drawable = resources.getDrawable(id);
			// Each match gets its own Drawable with square bounds, set before the span uses it.
			drawable.setBounds(0, 0, size, size);
			builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
					matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * Cuts text into pieces of at most CHUNK_LENGTH characters. A code that would run over a cut
	 * moves whole into the next piece.
	 */
	public List<String> splitIntoChunks(String text) {
		List<String> chunks = new ArrayList<String>();
		int start = 0;
		// Example: with 210 characters and a known code at 197 to 202, end is 200. The last '['
		// before the cut is at 197, and its ']' at 202 lies past the cut, so the first piece stops
		// at 197 and the code opens the next piece.
		while (text.length() - start > CHUNK_LENGTH) {
			int end = start + CHUNK_LENGTH;
			int open = text.lastIndexOf('[', end - 1);
			// open must lie past start, because moving end back to start would make an empty piece
			// and no progress.
			if (open > start) {
				int close = text.indexOf(']', open);
				// A '[' whose ']' comes before the cut is already closed inside the piece and
				// changes nothing. Before load, isCode is false, so cuts fall at exactly 200
				// characters.
				if (close >= end && isCode(text.substring(open, close + 1))) {
					end = open;
				}
			}
			chunks.add(text.substring(start, end));
			start = end;
		}
		// The remainder, at most CHUNK_LENGTH characters, is always added, so empty text gives one
		// empty piece.
		chunks.add(text.substring(start));
		return chunks;
	}
}
