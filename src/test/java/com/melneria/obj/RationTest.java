/*
 * Checks that sorting Ration objects orders them by priority, lowest first: priorities 3, 1, 2, 1,
 * -4 must come out as -4, 1, 1, 2, 3, including the negative value.
 */
package com.melneria.obj;

import static org.junit.Assert.assertArrayEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class RationTest
{
	private static Ration ration(String name, int priority)
	{
		Ration ration = new Ration();
		ration.name = name;
		ration.priority = priority;
		return ration;
	}

	@Test
	public void sortsByPriorityLowestFirst()
	{
		List<Ration> rations = new ArrayList<Ration>();
		Collections.addAll(rations, ration("c", 3), ration("a2", 1), ration("b", 2), ration("a1", 1), ration("z", -4));
		Collections.sort(rations);
		// Names are compared rather than the objects, so a failed assertion shows the whole order
		// at once.
		String[] names = new String[rations.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = rations.get(i).name;
		// equal priorities compare as equal, so the stable sort keeps their order
		assertArrayEquals(new String[] { "z", "a2", "a1", "b", "c" }, names);
	}
}
