package net.belrivex;

import org.objectweb.asm.Opcodes;

/** ASM's opcode constants, under the name the hooks use. */
public interface HookFilter extends Opcodes {
}
