/*
 * Loads a GIF from a content URI or a raw resource into a byte buffer, then replays it over and
 * over, drawing each frame into a shared ARGB bitmap that FrameUpdater posts to an app widget or
 * an ImageView on the main thread. Each pass of decode rewinds the buffer and rereads the header.
 * readBlocks then dispatches extensions and images, readFrame LZW-decodes the indices, renderFrame
 * applies the previous frame's disposal and draws, and savePrevious rotates the bitmaps. These
 * steps share the per-frame fields, so they must run in that order on one thread. A chosen RGB
 * color can be turned transparent, and replay stops on a stored stop state, requestStop or an
 * error.
 */
package com.teltalia.animgif;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class GifDecoder {

	// status codes
	protected static final int STATUS_FORMAT_ERROR = 1;
	protected static final int STATUS_OPEN_ERROR = 2;
	/**
	 * STATUS_OK, STATUS_FORMAT_ERROR or STATUS_OPEN_ERROR. Each reader sets it on failure and
	 * keeps going, so callers check isFailed before using what was read.
	 */
	protected int status;
	/**
	 * Counts the frames drawn in the current pass, so the first frame is 1 when renderFrame runs.
	 * resetFrame sets it back to 0 at the start of each pass.
	 */
	protected int frameIndex;
	protected int loopCount = 1; // iterations from the Netscape extension
	protected Bitmap outputBitmap;
	/**
	 * Volatile because requestStop may be called from another thread while decode runs;
	 * updateStatus reads it between frames.
	 */
	protected volatile boolean stopRequested;
	protected byte[] block = new byte[256]; // current data block
	protected int blockSize = 0; // block size
	// frame parameters
	protected boolean hasTransparentColor;
	protected boolean transparencyOverride;
	protected int transparentColor;
	protected int transparentIndex;
	/**
	 * Palette indices that hold the replacement color, filled by markTransparentIndices. It is
	 * allocated with 256 slots only when a replacement color is set.
	 */
	protected int[] transparentIndices;
	protected int disposalMethod = 0;
	protected boolean transparencyEnabled = false; // use transparent color
	protected int frameDelay = 0; // delay in milliseconds
	/**
	 * Holds the whole file. Its position is the read cursor for every readByte and readBlock call.
	 */
	protected ByteBuffer dataBuffer;
	protected BufferedInputStream inputStream;
	// global header data
	protected int screenWidth, screenHeight;
	/**
	 * Scratch ARGB pixels of screenWidth*screenHeight, moved between the bitmaps by renderFrame
	 * and savePrevious.
	 */
	protected int[] framePixels; // current frame
	// frame parameters
	protected boolean interlaced;
	protected int imageHeight, imageWidth, frameTop, frameLeft;
	// global color table used
	protected boolean hasGlobalColorTable;
	protected int[] globalColorTable; // global color table
	protected int backgroundColorIndex;
	protected int backgroundColor; //computed
	protected int aspectRatio;
	protected int globalColorTableSize;
	/**
	 * Taken around each frame so that computeDelay can subtract the rendering time from the frame
	 * delay.
	 */
	protected long frameStartTime, frameEndTime;
	protected long loadStartTime;
	protected long currentTime;
	protected byte[] scratchBytes;
	protected int[] activeColorTable;
	protected int[] localColorTable;
	protected boolean hasLocalColorTable;
	protected int localColorTableSize;
	protected byte[] pixelIndices;
	protected byte[] pixelStack;
	protected short[] prefix;
	protected byte[] suffix;
	/**
	 * Bound to the main looper so that frameUpdater touches views only on the UI thread.
	 */
	protected Handler mainHandler;
	protected FrameUpdater frameUpdater;
	/**
	 * Holds the last frame drawn; the next frame is composed on top of it.
	 */
	protected Bitmap previousBitmap;
	/**
	 * Holds the frame before previousBitmap, for frames whose disposal is DISPOSAL_PREVIOUS.
	 */
	protected Bitmap savedBitmap;
	/**
	 * backgroundColor as it was when the previous frame was saved; DISPOSAL_BACKGROUND clears to
	 * it.
	 */
	protected int savedBackgroundColor;
	protected Context context;
	protected TargetType targetType;
	protected DisplayMode displayMode;
	protected ImageView imageView;
	protected int appWidgetId;

	/**
	 * Widget decoder. reset() runs before the replacement color is applied because reset clears
	 * all transparency fields.
	 */
	GifDecoder(Context theContext, int theWidgetId, int theTcAlt) {
		context = theContext;
		appWidgetId = theWidgetId;
		imageView = null;
		targetType = TargetType.WIDGET;
		displayMode = DisplayMode.NONE;
		reset();
		// Only 0..0xFFFFFF counts as an RGB replacement color. ORing in 0xFF000000 makes it opaque
		// ARGB, so 0x00FF00 becomes 0xFF00FF00 and can match palette entries from readColorTable.
		// Negative values leave the replacement off.
		if (theTcAlt >= 0 && theTcAlt <= 0x0FFFFFF) {
			hasTransparentColor = true;
			transparentColor = theTcAlt | 0xFF000000;
			transparentIndices = new int[256];
		}
	}

	GifDecoder(Context theContext, int theWidgetId, ImageView theImageView,
			int theTcAlt) {
		context = theContext;
		imageView = theImageView;
		appWidgetId = theWidgetId;
		targetType = TargetType.IMAGEVIEW;
		displayMode = DisplayMode.WIDGET_CONFIG_ACTIVITY;
		reset();
		if (theTcAlt >= 0 && theTcAlt <= 0x0FFFFFF) {
			hasTransparentColor = true;
			transparentColor = theTcAlt | 0xFF000000;
			transparentIndices = new int[256];
		}
	}

	/**
	 * ImageView decoder without a replacement color. In preview mode, applyPreviewColor can still
	 * set one from the stored background option.
	 */
	GifDecoder(Context theContext, int theWidgetId, ImageView theImageView,
			boolean thePreview) {
		context = theContext;
		imageView = theImageView;
		appWidgetId = theWidgetId;
		targetType = TargetType.IMAGEVIEW;
		displayMode = thePreview ? DisplayMode.WIDGET_CONFIG_PREVIEW_ACTIVITY
				: DisplayMode.WIDGET_CONFIG_ACTIVITY;
		reset();
	}

	/**
	 * Returns how long to sleep so that frames keep their delay despite render time. With
	 * frameDelay 100 and 30 ms spent, it returns 70. If more than 100 ms were spent, or the clock
	 * gave a negative span, it returns the full 100. A zero delay gives 0, so no sleep.
	 */
	private int computeDelay() {
		int result;
		if (frameDelay == 0) {
			result = frameDelay;
		} else {
			long timeDiff = frameEndTime - frameStartTime;
			if (timeDiff < 0) {
				result = frameDelay;
			} else if (timeDiff > frameDelay) {
				result = frameDelay;
			} else {
				result = (int) (frameDelay - timeDiff);
			}
		}
		return result;
	}

	/**
	 * Decodes the GIF at the given content URI or bundled sample resource and
	 * animates it until stopped or an error occurs. Returns the final status.
	 */
	public int decode(String theUri) {

		// These are closed in the finally block; each stays null unless its branch opened it.
		FileInputStream fis = null;
		ParcelFileDescriptor pfd = null;
		InputStream in = null;

		try {

			// A null or empty URI fails at once with STATUS_OPEN_ERROR, before anything is opened.
			if (!ColorUtils.isNotEmpty(theUri)) {
				status = STATUS_OPEN_ERROR;
				return status;
			}

			// A URI that starts with the pre_sample string names a bundled raw resource. The rest
			// of the string must parse as an integer resource id, or the NumberFormatException
			// reaches the catch below.
			if (theUri.startsWith(context
					.getString(R.string.pre_sample))) {
				String tUriStr = theUri.substring(context.getString(R.string.pre_sample)
						.length());

				ColorUtils.logDebug("decoding " + tUriStr);
				int resourceId = Integer.parseInt(tUriStr);
				in = context.getResources()
						.openRawResource(resourceId);
				// The buffer is sized by available(), and copying stops on the first short read.
				// put advances the position, so resetFrame must rewind before the header is read.
				dataBuffer = ByteBuffer.allocate(in.available());
				byte readBytes[] = new byte[2048];
				while (in.available() > 0) {
					int cnt = in.read(readBytes);
					if (cnt <= 0) {
						break;
					}
					dataBuffer.put(readBytes, 0, cnt);
					if (cnt < readBytes.length) {
						break;
					}
				}

			} else {
				Uri aUri = Uri.parse(theUri);
				ColorUtils.logDebug("decoding " + theUri);

				// Any other URI is opened read-only through the content resolver and memory-mapped
				// in full, so no copy of the file is made on the heap.
				pfd = context.getContentResolver()
						.openFileDescriptor(aUri, "r");

				FileDescriptor tFd = pfd.getFileDescriptor();

				fis = new FileInputStream(tFd);
				FileChannel aFc = fis.getChannel();
				final long sizeL = aFc.size();
				dataBuffer = aFc.map(FileChannel.MapMode.READ_ONLY, 0, sizeL);
				if (dataBuffer != null) {
					inputStream = null;
				} else {
					ColorUtils.logDebug("in null");
					status = STATUS_OPEN_ERROR;
					return status;
				}
			}

			// Replay start time, which UpdatePolicy.shouldStop compares with the current time on
			// each pass.
			loadStartTime = SystemClock.elapsedRealtime();
			// One iteration is one full pass over the file. It repeats until the thread is
			// interrupted, updateStatus reports a stop, or the header or blocks fail.
			do {
				if (Thread.interrupted()) {
					break;
				}

				frameStartTime = SystemClock.elapsedRealtime();
				currentTime = frameStartTime;

				// When the policy says stop, a STATE_ON code is stored for this widget, so that
				// updateStatus can end the loop through the stored state.
				if (UpdatePolicy.shouldStop(context, currentTime,
						loadStartTime)) {
					AppPrefs.setProviderErrorCode(
							context, appWidgetId,
							AppPrefs.STATE_ON);
				}
				updateStatus();
				if (isFailed()) {
					break;
				}

				// resetFrame rewinds the buffer and clears status, so each pass starts from the
				// signature and earlier frame errors do not carry over.
				resetFrame();
				readHeader();

				if (!isFailed()) {
					readBlocks();
				} else {
					ColorUtils.logCaller();
					break;
				}

				if (frameIndex < 0) {
					status = STATUS_FORMAT_ERROR;
					break;
				}
			} while (true);
		} catch (Exception e) {
			e.printStackTrace();
			status = STATUS_OPEN_ERROR;
		} finally {
			// Close errors are ignored so that the decode status is still returned.
			try {
				if (fis != null) {
					fis.close();
				}
				if (pfd != null) {
					pfd.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}

		return status;
	}

	/**
	 * Called first by every constructor. It drops buffers and bitmaps so readLogicalScreen
	 * allocates them on the first header, and it turns transparency off.
	 */
	protected void reset() {
		framePixels = null;
		scratchBytes = null;
		palette = null;
		// A new Handler and FrameUpdater are made here so that posts always reach the main thread
		// and read this decoder's fields.
		mainHandler = new Handler(Looper.getMainLooper());
		frameUpdater = new FrameUpdater(this);
		outputBitmap = null;
		previousBitmap = null;
		savedBitmap = null;
		hasTransparentColor = false;
		transparencyOverride = false;
		transparentColor = 0;
		transparentIndices = null;
		stopRequested = false;
		loadStartTime = 0;
		currentTime = 0;
	}

	/**
	 * Makes every palette entry equal to the replacement color fully transparent by setting it to
	 * 0, and records their indices. For [red, tc, blue, tc] it records 1 and 3 and zeroes both,
	 * and transparentIndex becomes 1. If no entry matches, backgroundColorIndex is recorded
	 * instead. It does nothing without a replacement color, or when the frame's own control block
	 * sets a transparent index.
	 */
	protected void markTransparentIndices(int[] theAct) {
		if (theAct == null || theAct.length == 0 || !hasTransparentColor
				|| transparencyOverride) {
			return;
		}
		int j = 0;
		boolean seen = false;
		for (int i = 0; i < theAct.length; i++) {
			if (theAct[i] == transparentColor) {
				transparentIndices[j] = i;
				j++;
				theAct[i] = 0;
				seen = true;
			}
		}
		if (!seen) {
			transparentIndices[j] = backgroundColorIndex;
		}
		j++;
		// Later slots get 0x0100, which no 8-bit palette index (0..255) can equal.
		while (j < transparentIndices.length) {
			transparentIndices[j] = 0x0100;
			j++;
		}
		transparentIndex = transparentIndices[0];
	}

	/**
	 * The array readColorTable fills and returns. It always has 256 entries, so any 8-bit pixel
	 * index stays in bounds.
	 */
	protected int[] palette;

	/**
	 * Reads thePixelCount RGB triples and packs each into opaque ARGB: bytes 0x12, 0x34, 0x56
	 * become 0xFF123456. If the buffer runs short, get throws, n stays 0 and status becomes a
	 * format error.
	 */
	protected int[] readColorTable(int thePixelCount) {
		int nbytes = 3 * thePixelCount;

		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			dataBuffer.get(c);
			n = c.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (n < nbytes) {
			status = STATUS_FORMAT_ERROR;
		} else {
			// a local table gets its own array, so the global one stays for later frames
			if (palette == null || palette == globalColorTable) {
				palette = new int[256];
			}
			int i = 0;
			int j = 0;
			while (i < thePixelCount) {
				int r = c[j++] & 0xFF;
				int g = c[j++] & 0xFF;
				int b = c[j++] & 0xFF;
				palette[i++] = r << 16 | 0xFF000000 | g << 8 | b;
			}
		}
		return palette;
	}

	public boolean isTransparent() {
		return transparencyEnabled;
	}

	public void requestStop() {
		stopRequested = true;
	}

	/**
	 * Builds the full screen image for the current frame in framePixels. It starts from the last
	 * frame, applies that frame's disposal and then draws this frame's indices through
	 * activeColorTable. The result goes to outputBitmap, is posted to the UI and the thread sleeps
	 * the frame delay.
	 */
	protected void renderFrame() {
		boolean skipFirst = false;

		// Dispose previous frame before rendering the next
		if (previousDisposal > DISPOSAL_UNSPECIFIED) {
			// For DISPOSAL_PREVIOUS, previousBitmap is rolled back to savedBitmap once frameIndex
			// is 3 or more. On earlier frames nothing is reloaded, and framePixels keeps its
			// current contents.
			if (previousDisposal == DISPOSAL_PREVIOUS) {
				if (frameIndex - 2 > 0) {
					// fall back to the frame saved two frames ago
					savedBitmap.getPixels(framePixels, 0, screenWidth, 0, 0,
							screenWidth, screenHeight);
					previousBitmap.setPixels(framePixels, 0, screenWidth, 0, 0,
							screenWidth, screenHeight);
				} else {
					skipFirst = true;
				}
			}
		}

		// Disposal 1 (keep) and 2 both start from previousBitmap; 2 then clears the old rectangle.
		if (previousDisposal > DISPOSAL_UNSPECIFIED && !skipFirst) {
			// start from the previous frame; disposal 2 clears its area to
			// the background
			previousBitmap.getPixels(framePixels, 0, screenWidth, 0, 0,
					screenWidth, screenHeight);

			if (previousDisposal == DISPOSAL_BACKGROUND) {
				int currentBackgroundColor = 0;
				// When this frame uses transparency, the area is cleared to 0 (fully transparent)
				// instead of the saved background.
				if (!transparencyEnabled) {
					currentBackgroundColor = savedBackgroundColor;
				}
				// The width is clipped at the right screen edge: with screenWidth 100,
				// previousLeft 90 and previousWidth 20, only 10 pixels per row are cleared. Rows
				// past the bottom stop the loop.
				int clearWidth = Math.min(previousWidth, screenWidth
						- previousLeft);
				for (int i = 0; i < previousHeight && clearWidth > 0; i++) {
					int row = previousTop + i;
					if (row >= screenHeight) {
						break;
					}
					int n1 = row * screenWidth + previousLeft;
					int n2 = n1 + clearWidth;
					for (int k = n1; k < n2; k++) {
						framePixels[k] = currentBackgroundColor;
					}
				}
			}
		}

		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < imageHeight; i++) {
			int line = i;
			if (interlaced) {
				if (iline >= imageHeight) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
						break;
					default:
						break;
					}
				}
				line = iline;

				iline += inc;
			}
			// Frame rows are offset by frameTop. Lines past the bottom of the screen are skipped,
			// but their source row is still counted.
			line += frameTop;

			if (line < screenHeight) {
				int k = line * screenWidth;
				int dx = k + frameLeft; // start of line in dest
				int dlim = dx + imageWidth; // end of dest line
				// Clips the row at the right screen edge: with screenWidth 100, frameLeft 80 and
				// imageWidth 30, only 20 pixels are written.
				if (screenWidth + k < dlim) {
					dlim = screenWidth + k; // past dest edge
				}
				// The source start depends only on i, so a clipped row does not shift the rows
				// after it.
				int sx = i * imageWidth; // start of line in source
				while (dx < dlim) {
					// map color and insert in destination
					int index = pixelIndices[sx++] & 0xff;
					int c = activeColorTable[index];

					// A palette entry of 0 marks a transparent index. It lets the pixel below show
					// through, unless a replacement color is active without the file's own
					// transparency; then the pixel is cleared to 0.
					if (c != 0) {
						framePixels[dx] = c;
					} else {
						if (hasTransparentColor && !transparencyOverride) {
							framePixels[dx] = c;
						}
					}
					dx++;
				}
			}
		}
		// move result to the main bitmap
		outputBitmap.setPixels(framePixels, 0, screenWidth, 0, 0, screenWidth,
				screenHeight);
		// Status is checked again after drawing, so a stop request or stored stop state prevents
		// the post and the sleep.
		updateStatus();

		if (!isFailed()) {
			// The post only queues FrameUpdater; the decode thread goes on to sleep and then to
			// the next frame.
			mainHandler.post(frameUpdater);
			frameEndTime = SystemClock.elapsedRealtime();
			// go back to sleep
			int delay = computeDelay();
			if (delay > 0) {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					// kept for the check at the top of the decode loop
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * Turns the stored stop state and stopRequested into status. A widget reads its provider
	 * state. A config or preview ImageView reads the configure state, and preview also resets the
	 * background option to -1, which applyPreviewColor then treats as no color. In any other case
	 * the stored states are not read and stopRequested is ignored.
	 */
	protected void updateStatus() {
		int errorState = AppPrefs.DEFAULT_STATE;
		if (targetType == TargetType.WIDGET) {
			errorState = AppPrefs.getProviderErrorState(context,
					appWidgetId);

			if (errorState == AppPrefs.STATE_ON) {
				ColorUtils.logDebug("stopping widget anim");
			} else if (stopRequested) {
				errorState = AppPrefs.STATE_ON;
			}
		} else if (targetType == TargetType.IMAGEVIEW
				&& (displayMode == DisplayMode.WIDGET_CONFIG_ACTIVITY || displayMode == DisplayMode.WIDGET_CONFIG_PREVIEW_ACTIVITY)) {

			errorState = AppPrefs.getConfigureErrorState(context,
					appWidgetId);

			if (errorState == AppPrefs.STATE_ON) {
				ColorUtils.logDebug("stopping config anim");
				if (displayMode == DisplayMode.WIDGET_CONFIG_PREVIEW_ACTIVITY) {
					AppPrefs.setBackgroundColorOption(
							context, -1);
				}
			} else if (stopRequested) {
				errorState = AppPrefs.STATE_ON;
			}
		}
		// A stop is reported as STATUS_OPEN_ERROR, so isFailed ends both the block loop and the
		// replay loop.
		status = errorState == AppPrefs.STATE_ON ? STATUS_OPEN_ERROR
				: STATUS_OK;

		if (stopRequested) {
			ColorUtils.logDebug("stop");
		}
	}

	/**
	 * Arrays are reused across frames; pixelIndices only grows. If memory runs out, the frame
	 * fails with a format error instead of throwing.
	 */
	protected void decodeImageData() {
		// LZW-decodes the image data of the current frame into pixelIndices.
		int nPix = imageWidth * imageHeight; // number of pixels in the frame
		if (pixelIndices == null
				|| pixelIndices.length < nPix) {
			try {
				pixelIndices = new byte[nPix];
			} catch (OutOfMemoryError e) {
				status = STATUS_FORMAT_ERROR;
				return;
			}
		}
		if (prefix == null) {
			prefix = new short[MAX_STACK_SIZE];
		}
		if (suffix == null) {
			suffix = new byte[MAX_STACK_SIZE];
		}
		if (pixelStack == null) {
			pixelStack = new byte[MAX_STACK_SIZE + 1];
		}
		int pi = 0;
		// LZW GIF Image compression
		int dataSize = readByte();

		// The first byte is the minimum code size. With 8, clear is 256, end is 257, new codes
		// start at 258 and codes are 9 bits with mask 0x1FF.
		int clear = 1 << dataSize;
		int end_of_information = clear + 1;
		int available = clear + 2;
		int old_code = NULL_CODE;
		int code_size = dataSize + 1;
		int code_mask = (1 << code_size) - 1;
		int code;
		// Codes below clear stand for themselves: prefix 0, suffix equal to the code.
		for (code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}

		// Decode GIF pixel stream.
		int stackPixel = 0;
		int bi = 0; // position in the current block
		int count = 0; // bytes left in the current block
		int bits = 0;
		int datum = 0;
		int first = 0;
		// Each loop either pulls one more byte into datum or pops one pixel from pixelStack. A
		// code is decoded only when the stack is empty.
		while (pi < nPix) {
			if (stackPixel == 0) {
				if (bits < code_size) {
					// Load bytes until there are enough bits for a code.
					if (count == 0) {
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					// Bytes are packed low bits first, so codes can span byte and sub-block
					// borders.
					datum += (block[bi] & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				// Get the next code.
				code = datum & code_mask;
				// Drops the bits just used; leftover bits stay in datum for the next code.
				datum >>= code_size;
				bits -= code_size;

				// Interpret the code
				if ((code > available) || (code == end_of_information)) {
					break;
				}
				// A clear code resets the code size and the table. The next code is then taken as
				// a literal.
				if (code == clear) {
					// Reset decoder.
					code_size = dataSize + 1;
					code_mask = (1 << code_size) - 1;
					available = clear + 2;
					old_code = NULL_CODE;
					continue;
				}
				// The first code after a reset is output as is, and it seeds old_code and first.
				if (old_code == NULL_CODE) {
					pixelStack[stackPixel++] = suffix[code];
					old_code = code;
					first = code;
					continue;
				}
				int in_code = code;
				// A code equal to the next free slot is not in the table yet. It is formed as the
				// previous string plus that string's first byte, so first is pushed and the walk
				// starts from old_code.
				if (code == available) {
					pixelStack[stackPixel++] = (byte) first;
					code = old_code;
				}
				// Walks the prefix chain, pushing suffixes, so the string's bytes end up on the
				// stack in reverse and pop out in order.
				while (code > clear) {
					pixelStack[stackPixel++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				// Add a new string to the string table,
				if (available >= MAX_STACK_SIZE) {
					// Decoding stops once all 4096 table slots are used.
					break;
				}
				// The new entry is the previous string plus the first byte of the current one.
				pixelStack[stackPixel++] = (byte) first;
				prefix[available] = (short) old_code;
				suffix[available] = (byte) first;
				available++;
				// When available reaches the next power of two, the code size grows. With mask
				// 0x1FF and available 512, code_size becomes 10 and the mask becomes 0x3FF, up to
				// 12 bits.
				if (((available & code_mask) == 0)
						&& (available < MAX_STACK_SIZE)) {
					code_size++;
					code_mask += available;
				}
				old_code = in_code;
			}

			// Pop a pixel off the pixel stack.
			stackPixel--;
			// The stack is a LIFO, so popping from the top gives the string's bytes in order.
			pixelIndices[pi++] = pixelStack[stackPixel];
		}

		// If data ends early, or an end code, bad code or full table stops decoding, the rest of
		// the frame is palette index 0.
		for (int i = pi; i < nPix; i++) {
			pixelIndices[i] = 0; // clear missing pixels
		}
	}

	protected boolean isFailed() {
		return status != STATUS_OK;
	}

	/**
	 * Prepares a new replay pass. It clears status and the frame count and drops both color
	 * tables. Rewinding the buffer's position to 0 keeps its limit, so the whole file is read
	 * again.
	 */
	protected void resetFrame() {
		status = STATUS_OK;
		frameIndex = 0;
		globalColorTable = null;
		localColorTable = null;
		frameEndTime = 0;
		((Buffer) dataBuffer).rewind();
	}

	/**
	 * Returns the next unsigned byte (0..255). At end of data it returns 0 and sets a format
	 * error, so callers should check isFailed.
	 */
	protected int readByte() {
		int r = 0;

		try {
			r = dataBuffer.get() & 0xFF;
		} catch (Exception e) {
			status = STATUS_FORMAT_ERROR;
		}
		return r;
	}

	/**
	 * Reads a length byte and that many data bytes into block, which holds up to 255. It returns
	 * the length, and 0 for the terminator block; truncated data sets a format error.
	 */
	protected int readBlock() {
		blockSize = readByte();
		if (blockSize > 0) {
			int n = 0;
			try {
				dataBuffer.get(block, 0, blockSize);
				n = blockSize;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return blockSize > 0 ? blockSize : 0;
	}

	/**
	 * Reads the data stream after the header, one introducer byte at a time, until the 0x3B
	 * trailer or a failure. Images are drawn as they are reached.
	 */
	protected void readBlocks() {
		boolean done = false;
		while (!(done || isFailed())) {
			int code = readByte();
			switch (code) {
			case 0x21: // extension
				code = readByte();
				switch (code) {
				case 0xf9: // graphics control extension
					readGraphicControl();
					break;
				case 0xff: // application extension
					readBlock();
					// The first sub-block of an application extension is the 11-byte identifier.
					String app = "";
					for (int i = 0; i < 11; i++) {
						app += (char) block[i];
					}
					if (app.equals("NETSCAPE2.0")) {
						readNetscapeExtension();
					} else {
						skipBlocks(); // don't care
					}
					break;
				case 0xfe:// comment extension
					skipBlocks();
					break;
				case 0x01:// plain text extension
					skipBlocks();
					break;
				default: // uninteresting extension
					skipBlocks();
					break;
				}
				break;
			case 0x2C: // image separator
				readFrame();
				break;
			// The trailer ends this pass; decode then rereads the file from the header.
			case 0x3B: // terminator
				done = true;
				break;
			// Any other byte is a format error and ends the loop.
			default:
				status = STATUS_FORMAT_ERROR;
			}
		}
	}

	/**
	 * Reads the 4-byte graphic control block that sets disposal, transparency and delay for the
	 * next image.
	 */
	protected void readGraphicControl() {
		readByte(); // block size
		int packed = readByte(); // packed fields
		// Disposal is bits 2 to 4. An unspecified method (0) is treated as keep (1), so
		// renderFrame still composes over the last frame.
		disposalMethod = (packed & 0x1c) >> 2;
		if (disposalMethod == 0) {
			disposalMethod = 1; // elect to keep old image if discretionary
		}
		// Both flags follow the file's transparent-index bit. transparencyOverride then marks that
		// the file itself chose the transparent index.
		transparencyOverride = transparencyEnabled = ((packed & 1) != 0);
		// Runs before the check below so that a preview color picked in settings counts for this
		// frame.
		applyPreviewColor();
		// Without the file's own flag, a replacement color still turns transparency on.
		// markTransparentIndices then picks the indices.
		if (hasTransparentColor && !transparencyOverride) {
			transparencyEnabled = true;
		}
		// The delay is stored in hundredths of a second, so 5 becomes 50 ms.
		frameDelay = readShort() * 10; // delay in milliseconds
		transparentIndex = readByte(); // transparent color index
		readByte(); // block terminator
	}

	/**
	 * Only the preview screen uses the stored background option as a replacement color.
	 */
	protected void applyPreviewColor() {
		if (targetType == TargetType.IMAGEVIEW
				&& displayMode == DisplayMode.WIDGET_CONFIG_PREVIEW_ACTIVITY) {
			// use tc alternate color for preview
			int optionAltBgColor = AppPrefs.getBackgroundColorOption(context);

			if (optionAltBgColor >= 0 && optionAltBgColor <= 0x0FFFFFF) {
				if (!hasTransparentColor) {
					hasTransparentColor = true;
				}
				// An already set color is kept; only a zero color takes the option value.
				if (transparentColor == 0) {
					transparentColor = optionAltBgColor | 0xFF000000;
				}
				if (transparentIndices == null) {
					transparentIndices = new int[256];
				}
			} else {
				// An out-of-range option, such as the -1 updateStatus stores, turns the
				// replacement off.
				hasTransparentColor = false;
				transparentColor = 0;
			}
		}
	}

	/**
	 * Reads GIF file header information.
	 */
	protected void readHeader() {
		// Reads the 6-byte signature. Only the "GIF" prefix is checked, so the version is not.
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) readByte();
		}
		if (!id.startsWith("GIF")) {
			ColorUtils.logCaller();
			ColorUtils.logDebug(id);
			status = STATUS_FORMAT_ERROR;
			return;
		} else {
			readLogicalScreen();

			if (hasGlobalColorTable && !isFailed()) {
				globalColorTable = readColorTable(globalColorTableSize);
				// The table always has 256 entries, so any background index byte fits.
				backgroundColor = globalColorTable[backgroundColorIndex];
			}
		}
	}

	/**
	 * Reads next frame image
	 */
	protected void readFrame() {
		// Image descriptor: position and size in little-endian shorts, then a packed byte.
		frameLeft = readShort(); // (sub)image position & size
		frameTop = readShort();
		imageWidth = readShort();
		imageHeight = readShort();

		int packed = readByte();
		hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table
													// flag
		interlaced = (packed & 0x40) != 0; // 2 - interlace flag
		// 3 - sort flag
		// 4-5 - reserved
		localColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1);

		// A local table replaces the global one for this frame only. readColorTable gives it its
		// own array so the global table is not overwritten.
		if (hasLocalColorTable) { // read table
			localColorTable = readColorTable(localColorTableSize);
			activeColorTable = localColorTable;
		} else {
			activeColorTable = globalColorTable;
			// When the background index is also the transparent index, the background becomes 0
			// (fully transparent).
			if (backgroundColorIndex == transparentIndex) {
				backgroundColor = 0;
			}
		}
		int save = 0;
		// markTransparentIndices may change transparentIndex, so the entry is saved only after it
		// runs. Zeroing the entry makes renderFrame treat it as transparent.
		if (transparencyEnabled) {
			markTransparentIndices(activeColorTable);
			save = activeColorTable[transparentIndex];
			activeColorTable[transparentIndex] = 0; // set transparent color if specified
		}

		// A missing table or a pixel count past int range fails the frame before any memory is
		// allocated.
		if (activeColorTable == null
				|| (long) imageWidth * imageHeight > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
		}

		if (!isFailed()) {
			decodeImageData(); // decode pixel data
			// Reads any data sub-blocks the LZW loop left unread, so the next introducer byte is
			// in place.
			skipBlocks();

			if (!isFailed()) {
				// Counted before renderFrame, so the DISPOSAL_PREVIOUS rule sees the current
				// frame's number.
				frameIndex++;
				renderFrame();
				if (!isFailed()) {
					// reset for next frame
					if (transparencyEnabled) {
						// Puts back the entry zeroed above, so the next frame sees the original
						// color at that index.
						activeColorTable[transparentIndex] = save;
					}
					savePrevious();
				}
			}
		}
	}

	/**
	 * Reads Logical Screen Descriptor
	 */
	protected void readLogicalScreen() {
		// The screen size must be positive and its area must fit in an int, or the pass fails
		// before allocation.
		screenWidth = readShort(); // logical screen size
		screenHeight = readShort();
		int packed = readByte();
		hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table
													// flag
		// 2-4 : color resolution
		// 5 : gct sort flag
		globalColorTableSize = 2 << (packed & 7); // 6-8 : gct size
		backgroundColorIndex = readByte(); // background color index
		aspectRatio = readByte(); // pixel aspect ratio
		// Buffers are allocated only while null, on the first pass. Later passes over the same
		// file reuse them.
		if (screenWidth <= 0 || screenHeight <= 0
				|| (long) screenWidth * screenHeight > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		try {
			// ARGB_4444 bitmaps use half the memory of ARGB_8888. Running out of memory fails the
			// pass with a format error.
			if (framePixels == null) {
				framePixels = new int[screenWidth * screenHeight];
				ColorUtils.logDebug("alloc dest");
			}
			if (outputBitmap == null) {
				outputBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
						Bitmap.Config.ARGB_4444);
			}
			if (previousBitmap == null) {
				previousBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
						Bitmap.Config.ARGB_4444);
			}
			if (savedBitmap == null) {
				savedBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
						Bitmap.Config.ARGB_4444);
			}
		} catch (OutOfMemoryError e) {
			status = STATUS_FORMAT_ERROR;
		}
	}

	/**
	 * Reads Netscape extension to obtain iteration count
	 */
	protected void readNetscapeExtension() {
		// Reads sub-blocks until the zero-length one. A sub-block whose first byte is 1 carries a
		// little-endian loop count: bytes 0x0A, 0x00 give 10.
		do {
			readBlock();
			if (block[0] == 1) {
				// loop count sub-block
				int b1 = block[1] & 0xff;
				int b2 = block[2] & 0xff;
				loopCount = (b2 << 8) | b1;
			}
		} while ((blockSize > 0) && !isFailed());
	}

	/**
	 * Reads next 16-bit value, LSB first
	 */
	protected int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}

	// frame table entries
	protected static final int DISPOSAL_UNSPECIFIED = 0;
	/**
	 * Disposal codes from the graphic control block. Codes 0 and 1 need no work before drawing.
	 */
	protected static final int DISPOSAL_BACKGROUND = 2;
	protected static final int DISPOSAL_PREVIOUS = 3;
	/**
	 * The only status for which isFailed returns false.
	 */
	protected static final int STATUS_OK = 0; // successful decoding
	// LZW decoder limits
	protected static final int MAX_STACK_SIZE = 4096;
	/**
	 * Marks that no code has been read since the last clear. The next code is then output as a
	 * literal.
	 */
	protected static final int NULL_CODE = -1;
	/**
	 * Disposal and rectangle of the frame last drawn. renderFrame uses them before drawing the
	 * next one.
	 */
	protected int previousDisposal = 0;
	protected int previousLeft, previousTop, previousWidth, previousHeight;

	/**
	 * Saves the frame's position, size, disposal and pixels for disposing it
	 * before the next frame.
	 */
	protected void savePrevious() {
		// Saves the rectangle so the next renderFrame can clear it for DISPOSAL_BACKGROUND.
		previousDisposal = disposalMethod;
		previousLeft = frameLeft;
		previousTop = frameTop;
		previousWidth = imageWidth;
		previousHeight = imageHeight;

		// Moves the bitmaps down: savedBitmap gets the older frame and previousBitmap the frame
		// just drawn. framePixels is left holding the new frame, which the next frame draws over.
		previousBitmap.getPixels(framePixels, 0, screenWidth, 0, 0, screenWidth,
				screenHeight);
		savedBitmap.setPixels(framePixels, 0, screenWidth, 0, 0, screenWidth,
				screenHeight);
		outputBitmap.getPixels(framePixels, 0, screenWidth, 0, 0, screenWidth,
				screenHeight);
		previousBitmap.setPixels(framePixels, 0, screenWidth, 0, 0, screenWidth,
				screenHeight);
		savedBackgroundColor = backgroundColor;

		// Resets the graphic-control fields, so a frame without its own control block gets no
		// disposal, transparency or delay.
		disposalMethod = 0;
		transparencyEnabled = false;
		frameDelay = 0;
		localColorTable = null;
	}

	/**
	 * Skips variable length blocks up to and including next zero length block.
	 */
	protected void skipBlocks() {
		// Reads sub-blocks until the zero-length terminator, or until a read fails.
		do {
			readBlock();
		} while ((blockSize > 0) && !isFailed());
	}

}
