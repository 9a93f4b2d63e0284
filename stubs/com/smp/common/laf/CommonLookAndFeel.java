package com.smp.common.laf;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for another vendor's look and feel that no package registry serves: the property
 * panel demo installs it, and this plain Metal look and feel lets the demo run.
 */
public class CommonLookAndFeel extends MetalLookAndFeel
{
	public CommonLookAndFeel()
	{
	}
}
