/*
 * Enum of CPU architectures, each with an int code read through getCvalue. The codes differ from
 * ordinal(): OTHER_CPU is 0, and PPC64LE is 16 although it is declared before SPARC (14).
 */
package org.evnetro.drmaa2;

/**
 * Enumeration for CPU Architecture
 */
public enum CpuArchitecture {  
    
    ALPHA (1),
    ARM (2),
    ARM64 (3),
    CELL (4),
    PARISC (5),
    PARISC64 (6),
    X86 (7),
    X64 (8),
    IA64 (9),
    MIPS (10),
    MIPS64 (11),
    PPC (12),
    PPC64 (13),
    PPC64LE (16),
    SPARC (14),
    SPARC64 (15),
    OTHER_CPU (0);
    
    private final int cvalue;

    CpuArchitecture(int cvalue) {
          this.cvalue = cvalue;
    }

    public int getCvalue() {
          return cvalue;
    }
}
