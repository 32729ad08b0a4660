// Stand-in for Brigadier's CommandExceptionType: Brigadier can't be had here.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
