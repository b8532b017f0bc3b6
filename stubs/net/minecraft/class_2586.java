package net.minecraft;

/** Stand-in for Minecraft's BlockEntity (class_2586): the data a block such as a chest keeps. */
public class class_2586 {
}
