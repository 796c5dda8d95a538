/*
 * Stand-in for the phone's OpenGL ES 1.0 renderer (GL10), not a rebuilt renderer: a dynamic proxy
 * that hands out texture names, keeps the bound texture, the colour and the modelview
 * translate/scale stack, and records each draw call as the file name of the bound texture at the
 * current translate. Every other call does nothing and returns 0/false/null.
 */
package com.game.runner.device;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

import javax.microedition.khronos.opengles.GL10;

final class FakeGl implements InvocationHandler {

	final GL10 gl;
	/** Draws since the last {@link #clearDraws()}. */
	final List<Device.Draw> draws = new ArrayList<>();

	private final IntFunction<String> textureNames;
	private int nextTexture = 1;
	private int bound;
	private final float[] color = { 1f, 1f, 1f, 1f };
	private boolean modelview = true;
	/** Current modelview matrix as translate x, y and scale x, y. */
	private float[] matrix = { 0f, 0f, 1f, 1f };
	private final ArrayDeque<float[]> stack = new ArrayDeque<>();

	FakeGl(IntFunction<String> textureNames) {
		this.textureNames = textureNames;
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	}

	void clearDraws() {
		draws.clear();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] a) {
		switch (method.getName()) {
		case "glGenTextures": {
			int n = (Integer) a[0];
			int[] names = (int[]) a[1];
			int offset = (Integer) a[2];
			for (int i = 0; i < n; i++)
				names[offset + i] = nextTexture++;
			return null;
		}
		case "glBindTexture":
			bound = (Integer) a[1];
			return null;
		case "glColor4f":
			for (int i = 0; i < 4; i++)
				color[i] = (Float) a[i];
			return null;
		case "glColor4x":
			for (int i = 0; i < 4; i++)
				color[i] = (Integer) a[i] / 65536f;
			return null;
		case "glMatrixMode":
			modelview = (Integer) a[0] == GL10.GL_MODELVIEW;
			return null;
		case "glLoadIdentity":
			if (modelview) {
				matrix = new float[] { 0f, 0f, 1f, 1f };
				stack.clear();
			}
			return null;
		case "glPushMatrix":
			if (modelview)
				stack.push(matrix.clone());
			return null;
		case "glPopMatrix":
			if (modelview && !stack.isEmpty())
				matrix = stack.pop();
			return null;
		case "glTranslatef":
			translate((Float) a[0], (Float) a[1]);
			return null;
		case "glTranslatex":
			translate((Integer) a[0] / 65536f, (Integer) a[1] / 65536f);
			return null;
		case "glScalef":
			scale((Float) a[0], (Float) a[1]);
			return null;
		case "glScalex":
			scale((Integer) a[0] / 65536f, (Integer) a[1] / 65536f);
			return null;
		case "glDrawArrays":
		case "glDrawElements":
			String name = bound == 0 ? "untextured" : textureNames.apply(bound);
			draws.add(new Device.Draw(name, matrix[0], matrix[1], color[3]));
			return null;
		case "toString":
			return "FakeGl";
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == a[0];
		default:
			return zero(method.getReturnType());
		}
	}

	private void translate(float x, float y) {
		if (modelview) {
			matrix[0] += matrix[2] * x;
			matrix[1] += matrix[3] * y;
		}
	}

	private void scale(float x, float y) {
		if (modelview) {
			matrix[2] *= x;
			matrix[3] *= y;
		}
	}

	private static Object zero(Class<?> type) {
		if (type == boolean.class)
			return false;
		if (type == int.class)
			return 0;
		if (type == float.class)
			return 0f;
		if (type == long.class)
			return 0L;
		if (type == short.class)
			return (short) 0;
		if (type == byte.class)
			return (byte) 0;
		if (type == double.class)
			return 0d;
		if (type == char.class)
			return (char) 0;
		return null;
	}
}
