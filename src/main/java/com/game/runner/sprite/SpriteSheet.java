/*
 * Describes an atlas of frames split into four groups, one per scene code. setFrames must run
 * first: it stores the frame specs and records each group's first and last index. loadTextures
 * then uploads one GL texture per frame of a group and writes each id back into its spec, which
 * sprites bind when drawing. deleteTextures frees a group's ids.
 */
package com.game.runner.sprite;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.game.runner.Layout;
import com.game.runner.MainActivity;
import com.nordalin.msdfhj.scene.Scene;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public abstract class SpriteSheet {
	
	private static final String[] ASSET_PREFIXES = new String[] {
		"souceninja/", "souceninja/",	"souceninja/"
	};

	/**
	 * 组
	 */
	protected int group;

	/**
	 * 对应spec列表的开始和结束的范围，frameRanges[scene][range]
	 */
	private int[][] frameRanges;

	/**
	 * 纹理的id
	 */
	protected int[][] textureIds = null;

	/**
	 * 帧描述
	 */
	protected AssetSpec[] specs = null;

	public int generation = 1;
	
	/**
	 * Number of groups (one texture id array per group).
	 */
	private int groupCount = 4;

	public final AssetSpec getFrame(int index) {
		return specs[index];
	}

	/**
	 * Load the textures for the specified group / loading scene into GL.
	 */
	public final void loadTextures(Resources res, GL10 gl, Scene scene) {
		// The loop walks i over the group's texture slots and j over spec indices from..to; a
		// range of [3,5] creates three textures and fills slots 0 to 2.
		group = scene.code;
		int from = frameRanges[group][0];
		int to = frameRanges[group][1];
		AssetSpec assetSpec;
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glGenTextures((to - from) + 1, this.textureIds[group], 0); // create
		AssetManager am = res.getAssets();
		
		Bitmap bitmap = null;
		InputStream input = null;
		String path;
		for (int i = 0, j = from; j <= to; i++, j++) {
			assetSpec = specs[j];
			// The path joins the prefix picked by prefixIndex, the label of the spec's scene, a
			// slash and the spec's file name.
			path = ASSET_PREFIXES[assetSpec.prefixIndex] 
					+ Scene.values()[assetSpec.sceneIndex].label
					+ "/" 
					+ assetSpec.fileName;
			input = MainActivity.openDecryptedAsset(am, path);
			bitmap = BitmapFactory.decodeStream(input);
			int textureId = this.textureIds[group][i];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureIds[group][i]); // bind
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,	GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,	GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			// Linear filtering is set before the upload. glGetError clears any pending error flag,
			// and the bitmap is recycled after texImage2D has copied its pixels.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			gl.glGetError();
			bitmap.recycle();
			// Sprites read this id when they draw, so sprites built before loading still bind the
			// right texture.
			assetSpec.textureId = textureId;
		}

	}

	public final void deleteTextures(GL10 gl, Scene scene) {
		// Deletes every id in the scene group's array; the specs keep their old textureId values.
		int[] texturesToDelete = this.textureIds[scene.code];
		gl.glDeleteTextures(texturesToDelete.length, texturesToDelete, 0);
	}

	/**
	 * @param _specs - 帧描述列表，同一组的帧相邻
	 */
	protected final void setFrames(AssetSpec[] _specs) {
		this.specs = _specs;
		generation = 1;

		frameRanges = new int[groupCount][2];
		textureIds = new int[groupCount][];

		/** 是否已找到当前组的第一帧 */
		boolean inGroup = false;
		/** 标记开始索引，和 结束索引 */
		int start = 0, end = 0;

		// Assumes specs are ordered by sceneIndex and that groups 0 to 3 each have at least one
		// frame; an absent group lets start run past the end and throw. Example: sceneIndex values
		// 0,0,1,2,2,3 give ranges [0,1], [2,2], [3,4] and [5,5].
		for (int scene = 0; scene < groupCount; scene++) {
			// skip to the first frame of this group
			while (inGroup == false) {
				if (specs[start].sceneIndex == scene) {
					end = start;
					inGroup = true;
					break;
				} else {
					start++;
				}
			}
			// fast forward to end of sequence
			while (inGroup == true) {
				if (end + 1 != specs.length	&& specs[end + 1].sceneIndex == scene) {
					end++;
				} else {
					inGroup = false;
				}
			}
			frameRanges[scene][0] = start;
			frameRanges[scene][1] = end;
			// One slot per frame in the range, matching the count that loadTextures asks
			// glGenTextures to fill.
			textureIds[scene] = new int[(end - start) + 1];
			start = end + 1;
		}

		Layout.layout(this.specs);
	}
}
