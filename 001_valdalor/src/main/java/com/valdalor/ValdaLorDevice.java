package com.valdalor;

/**
 * The Device type that the native layers implement.
 */
public interface ValdaLorDevice extends Device {
}
