package com.game.runner.sprite;

/**
 * Quad layouts matching the shared indices {0,1,3, 1,2,3}: corners top-left, bottom-left,
 * bottom-right, top-right. The image's top row (t = 0) is drawn at y = height.
 */
final class MeshUtil {

	/** four u,v pairs */
	static final int TEX_FLOAT_COUNT = 8;

	/** four x,y,z vertices */
	static final int VERTEX_FLOAT_COUNT = 12;

	static float[] uvQuadArray(float width, float height, float texWidth, float texHeight) {
		float[] out = new float[TEX_FLOAT_COUNT];
		fillUvQuad(0.0f, width, height, texWidth, texHeight, out);
		return out;
	}

	static float[] vertexQuadArray(float width, float height) {
		float[] out = new float[VERTEX_FLOAT_COUNT];
		fillVertexQuad(0.0f, width, height, out);
		return out;
	}

	/**
	 * Pixel sizes become texture coordinates; past the texture they run over 1 (tiling with
	 * GL_REPEAT). origin shifts u by origin / texWidth.
	 */
	static void fillUvQuad(float origin, float width, float height, float texWidth,
			float texHeight, float[] out) {
		float u0 = origin / texWidth;
		float u1 = (origin + width) / texWidth;
		float v1 = height / texHeight;
		out[0] = u0;
		out[1] = 0.0f;
		out[2] = u0;
		out[3] = v1;
		out[4] = u1;
		out[5] = v1;
		out[6] = u1;
		out[7] = 0.0f;
	}

	/** origin shifts x. */
	static void fillVertexQuad(float origin, float width, float height, float[] out) {
		float right = origin + width;
		out[0] = origin;
		out[1] = height;
		out[2] = 0.0f;
		out[3] = origin;
		out[4] = 0.0f;
		out[5] = 0.0f;
		out[6] = right;
		out[7] = 0.0f;
		out[8] = 0.0f;
		out[9] = right;
		out[10] = height;
		out[11] = 0.0f;
	}
}
