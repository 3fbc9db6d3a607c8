// Stand-in for AndroidAutoSize (me.jessyan.autosize): the marker for activities that opt out of scaling.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
