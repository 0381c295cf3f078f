/*
 * Holds two kinds of public static data, a long run of int index fields and a set of int arrays,
 * all set by their initialisers when the class is first initialised; there are no methods to run.
 * A caller takes one of the arrays and reads the element at the position given by an index field,
 * so that index must be below the array's length or Java throws ArrayIndexOutOfBoundsException. No
 * field ties an index to a particular array, several index fields hold the same value, and many
 * array values recur in several arrays at different positions. Every caller shares the same field
 * values and the same array instances.
 */
package app.resources;

/**
 * 属性数组及其索引
 */
public final class ResourceIds {
  /**
   * Each ID field is a non-final static int, so it is not a compile-time constant: other classes
   * load its current value at run time, and it cannot be used as a switch case label. At 19 this
   * index fits arrays of at least 20 entries, such as ATTRS_g with 28. On ATTRS_a, which has 9
   * entries, it would throw.
   */
  public static int ID_A = 19;
  public static int ID_A0 = 5;
  public static int ID_A1 = 31;
  public static int ID_A2 = 15;
  public static int ID_A3 = 18;
  /**
   * This field and ID_A5 below both hold 2, so a value alone does not tell which field it came
   * from, and code comparing index values cannot tell these two names apart.
   */
  public static int ID_A4 = 2;
  public static int ID_A5 = 2;
  public static int ID_A6 = 6;
  public static int ID_A7 = 32;
  public static int ID_A8 = 26;
  /**
   * Values of 42 and up, such as 48 here, are past the end of every array except ATTRS_D8. The
   * next longest, ATTRS_V0, has 42 entries, so its last valid index is 41.
   */
  public static int ID_A9 = 48;
  public static int ID_B = 20;
  public static int ID_B0 = 6;
  public static int ID_B1 = 32;
  public static int ID_B2 = 16;
  public static int ID_B3 = 19;
  public static int ID_B4 = 3;
  public static int ID_B5 = 3;
  public static int ID_B6 = 7;
  public static int ID_B7 = 33;
  public static int ID_B9 = 49;
  public static int ID_C = 21;
  public static int ID_C0 = 7;
  public static int ID_C1 = 33;
  public static int ID_C3 = 21;
  public static int ID_C4 = 4;
  public static int ID_C5 = 4;
  public static int ID_C6 = 8;
  public static int ID_C7 = 34;
  /**
   * Index 0 is in range for every array in this class, because even the smallest arrays, such as
   * ATTRS_C2 or ATTRS_B8, hold one entry.
   */
  public static int ID_C8 = 0;
  public static int ID_C9 = 50;
  public static int ID_D = 22;
  public static int ID_D0 = 8;
  public static int ID_D1 = 34;
  public static int ID_D2 = 0;
  public static int ID_D3 = 22;
  public static int ID_D4 = 6;
  public static int ID_D5 = 5;
  public static int ID_D6 = 9;
  public static int ID_D7 = 35;
  public static int ID_D9 = 51;
  public static int ID_E = 23;
  public static int ID_E0 = 9;
  public static int ID_E1 = 35;
  public static int ID_E3 = 23;
  public static int ID_E4 = 7;
  public static int ID_E5 = 6;
  public static int ID_E7 = 36;
  public static int ID_E8 = 0;
  public static int ID_E9 = 52;
  public static int ID_F = 24;
  public static int ID_F0 = 10;
  public static int ID_F1 = 36;
  public static int ID_F4 = 8;
  public static int ID_F5 = 7;
  public static int ID_F6 = 0;
  public static int ID_F7 = 37;
  public static int ID_F8 = 1;
  public static int ID_F9 = 53;
  public static int ID_G = 25;
  public static int ID_G0 = 11;
  public static int ID_G1 = 37;
  public static int ID_G2 = 0;
  public static int ID_G3 = 0;
  public static int ID_G4 = 9;
  public static int ID_G5 = 8;
  public static int ID_G6 = 1;
  public static int ID_G7 = 38;
  public static int ID_G8 = 2;
  public static int ID_G9 = 54;
  public static int ID_H = 26;
  public static int ID_H0 = 12;
  public static int ID_H1 = 39;
  public static int ID_H2 = 1;
  public static int ID_H3 = 1;
  public static int ID_H4 = 10;
  public static int ID_H5 = 9;
  public static int ID_H6 = 2;
  public static int ID_H7 = 39;
  public static int ID_H8 = 3;
  public static int ID_H9 = 55;
  public static int ID_I = 27;
  public static int ID_I0 = 13;
  public static int ID_I1 = 40;
  public static int ID_I3 = 2;
  public static int ID_I5 = 10;
  public static int ID_I6 = 3;
  public static int ID_I7 = 40;
  public static int ID_I8 = 4;
  public static int ID_I9 = 56;
  public static int ID_J0 = 14;
  public static int ID_J1 = 41;
  public static int ID_J2 = 0;
  public static int ID_J3 = 3;
  public static int ID_J5 = 11;
  public static int ID_J6 = 4;
  public static int ID_J8 = 5;
  public static int ID_J9 = 57;
  /**
   * The single upper-case-letter fields run from ID_K at 1 up to ID_Y at 15, while ID_A to ID_I
   * above hold 19 to 27. Index 1 already fails on the one-entry arrays ATTRS_C2, ATTRS_l6,
   * ATTRS_o6, ATTRS_p6, ATTRS_V7, ATTRS_X7 and ATTRS_B8, where only position 0 exists.
   */
  public static int ID_K = 1;
  public static int ID_K0 = 15;
  public static int ID_K2 = 1;
  public static int ID_K3 = 4;
  public static int ID_K4 = 0;
  public static int ID_K6 = 5;
  public static int ID_K8 = 6;
  public static int ID_K9 = 58;
  public static int ID_L = 2;
  public static int ID_L0 = 16;
  public static int ID_L1 = 0;
  public static int ID_L2 = 2;
  public static int ID_L3 = 5;
  public static int ID_L4 = 1;
  public static int ID_L5 = 0;
  public static int ID_L6 = 6;
  public static int ID_L7 = 0;
  public static int ID_L8 = 7;
  public static int ID_L9 = 59;
  public static int ID_M = 3;
  public static int ID_M0 = 17;
  public static int ID_M1 = 1;
  public static int ID_M4 = 2;
  public static int ID_M5 = 1;
  public static int ID_M6 = 9;
  public static int ID_M7 = 1;
  public static int ID_M8 = 8;
  public static int ID_M9 = 60;
  public static int ID_N = 4;
  public static int ID_N0 = 18;
  public static int ID_N1 = 2;
  public static int ID_N2 = 4;
  public static int ID_N3 = 0;
  public static int ID_N4 = 3;
  public static int ID_N5 = 2;
  public static int ID_N6 = 10;
  public static int ID_N7 = 2;
  public static int ID_N8 = 9;
  public static int ID_N9 = 61;
  public static int ID_O = 5;
  public static int ID_O0 = 19;
  public static int ID_O1 = 3;
  public static int ID_O2 = 5;
  public static int ID_O3 = 2;
  public static int ID_O4 = 4;
  public static int ID_O5 = 3;
  public static int ID_O7 = 3;
  public static int ID_O8 = 10;
  public static int ID_O9 = 62;
  public static int ID_P = 6;
  public static int ID_P0 = 20;
  public static int ID_P1 = 4;
  public static int ID_P2 = 6;
  public static int ID_P3 = 4;
  public static int ID_P5 = 4;
  public static int ID_P6 = 2;
  public static int ID_P7 = 4;
  public static int ID_P8 = 11;
  /**
   * No field in this class holds 63 or 64: the values step from 62 at ID_O9 straight to 65 here.
   * Like every value above 41, 65 fits only ATTRS_D8.
   */
  public static int ID_P9 = 65;
  public static int ID_Q = 7;
  public static int ID_Q0 = 21;
  public static int ID_Q1 = 5;
  public static int ID_Q3 = 7;
  public static int ID_Q4 = 0;
  public static int ID_Q5 = 5;
  public static int ID_Q6 = 3;
  public static int ID_Q7 = 5;
  public static int ID_Q8 = 12;
  public static int ID_Q9 = 66;
  public static int ID_R = 8;
  public static int ID_R0 = 22;
  public static int ID_R1 = 6;
  public static int ID_R4 = 1;
  public static int ID_R5 = 6;
  public static int ID_R6 = 4;
  public static int ID_R7 = 6;
  public static int ID_R8 = 13;
  public static int ID_R9 = 67;
  public static int ID_S = 9;
  public static int ID_S0 = 24;
  public static int ID_S3 = 1;
  public static int ID_S5 = 7;
  public static int ID_S6 = 5;
  public static int ID_S7 = 7;
  public static int ID_S8 = 14;
  public static int ID_S9 = 68;
  /**
   * At 10 this needs an array of 11 or more entries. ATTRS_t6, ATTRS_b4 and ATTRS_K7 each hold
   * exactly 10, so index 10 is one past their last element.
   */
  public static int ID_T = 10;
  public static int ID_T1 = 0;
  public static int ID_T2 = 0;
  public static int ID_T3 = 2;
  public static int ID_T4 = 0;
  public static int ID_T5 = 8;
  public static int ID_T6 = 6;
  public static int ID_T7 = 8;
  public static int ID_T8 = 15;
  public static int ID_T9 = 69;
  public static int ID_U = 11;
  public static int ID_U0 = 0;
  public static int ID_U1 = 1;
  public static int ID_U2 = 1;
  public static int ID_U3 = 3;
  public static int ID_U4 = 1;
  public static int ID_U5 = 9;
  public static int ID_U7 = 9;
  public static int ID_U8 = 16;
  public static int ID_U9 = 70;
  public static int ID_V = 12;
  public static int ID_V1 = 2;
  public static int ID_V2 = 2;
  public static int ID_V3 = 4;
  public static int ID_V5 = 10;
  public static int ID_V6 = 0;
  public static int ID_V8 = 17;
  public static int ID_V9 = 71;
  public static int ID_W = 13;
  public static int ID_W0 = 0;
  public static int ID_W1 = 3;
  public static int ID_W2 = 3;
  public static int ID_W3 = 5;
  public static int ID_W4 = 0;
  public static int ID_W5 = 11;
  public static int ID_W6 = 2;
  public static int ID_W7 = 0;
  public static int ID_W8 = 18;
  public static int ID_W9 = 72;
  public static int ID_X = 14;
  public static int ID_X0 = 1;
  public static int ID_X1 = 4;
  public static int ID_X2 = 4;
  public static int ID_X3 = 7;
  public static int ID_X4 = 1;
  public static int ID_X5 = 12;
  public static int ID_X6 = 3;
  public static int ID_X8 = 19;
  public static int ID_X9 = 73;
  public static int ID_Y = 15;
  public static int ID_Y0 = 3;
  public static int ID_Y3 = 8;
  public static int ID_Y5 = 13;
  public static int ID_Y6 = 4;
  public static int ID_Y8 = 20;
  /**
   * At 74 this is the largest index value in the class and equals the last position of ATTRS_D8,
   * which holds 75 entries.
   */
  public static int ID_Y9 = 74;
  public static int ID_Z0 = 4;
  public static int ID_Z1 = 0;
  public static int ID_Z3 = 9;
  public static int ID_Z4 = 0;
  public static int ID_Z5 = 14;
  public static int ID_Z6 = 5;
  public static int ID_Z8 = 21;
  /**
   * Java names are case-sensitive, so the lower-case fields are separate from upper-case ones with
   * the same letters: ID_a0 is 0 while ID_A0 is 5.
   */
  public static int ID_a0 = 0;
  public static int ID_a1 = 5;
  public static int ID_a2 = 1;
  public static int ID_a3 = 0;
  public static int ID_a4 = 10;
  public static int ID_a5 = 1;
  public static int ID_a6 = 15;
  public static int ID_a7 = 6;
  public static int ID_a8 = 0;
  public static int ID_a9 = 22;
  /**
   * The fields ending in a, from ID_aa to ID_ma, hold values from 0 to 8, so each fits any array
   * of at least 9 entries, such as ATTRS_a or ATTRS_da.
   */
  public static int ID_aa = 0;
  public static int ID_b0 = 1;
  public static int ID_b1 = 6;
  public static int ID_b3 = 1;
  public static int ID_b5 = 2;
  public static int ID_b6 = 16;
  public static int ID_b7 = 7;
  public static int ID_b8 = 1;
  public static int ID_b9 = 23;
  public static int ID_ba = 1;
  public static int ID_c0 = 2;
  public static int ID_c1 = 7;
  public static int ID_c2 = 0;
  public static int ID_c3 = 2;
  public static int ID_c4 = 0;
  public static int ID_c5 = 3;
  public static int ID_c6 = 17;
  public static int ID_c7 = 8;
  public static int ID_c8 = 2;
  public static int ID_c9 = 24;
  public static int ID_ca = 2;
  public static int ID_d = 0;
  public static int ID_d0 = 3;
  public static int ID_d1 = 8;
  public static int ID_d2 = 1;
  public static int ID_d3 = 3;
  public static int ID_d4 = 1;
  public static int ID_d5 = 4;
  public static int ID_d6 = 18;
  public static int ID_d7 = 9;
  public static int ID_d8 = 3;
  public static int ID_d9 = 25;
  public static int ID_e = 1;
  public static int ID_e0 = 4;
  public static int ID_e1 = 9;
  public static int ID_e2 = 2;
  public static int ID_e3 = 4;
  public static int ID_e4 = 2;
  public static int ID_e5 = 5;
  public static int ID_e6 = 19;
  public static int ID_e7 = 10;
  public static int ID_e8 = 4;
  public static int ID_e9 = 26;
  public static int ID_ea = 0;
  public static int ID_f = 2;
  public static int ID_f0 = 5;
  public static int ID_f1 = 10;
  public static int ID_f3 = 5;
  public static int ID_f4 = 3;
  public static int ID_f5 = 6;
  public static int ID_f6 = 20;
  public static int ID_f7 = 11;
  public static int ID_f8 = 5;
  public static int ID_f9 = 27;
  public static int ID_fa = 1;
  public static int ID_g0 = 6;
  public static int ID_g1 = 11;
  public static int ID_g3 = 6;
  public static int ID_g4 = 4;
  public static int ID_g6 = 21;
  public static int ID_g7 = 12;
  public static int ID_g8 = 6;
  public static int ID_g9 = 28;
  public static int ID_ga = 2;
  /**
   * The single lower-case-letter fields restart at 0 here after ID_f reached 2. From here they
   * rise by one per letter, ID_i at 1 and ID_j at 2, up to ID_z at 18.
   */
  public static int ID_h = 0;
  public static int ID_h0 = 7;
  public static int ID_h1 = 12;
  public static int ID_h4 = 5;
  public static int ID_h5 = 0;
  public static int ID_h6 = 22;
  public static int ID_h7 = 13;
  public static int ID_h8 = 7;
  public static int ID_h9 = 29;
  public static int ID_ha = 3;
  public static int ID_i = 1;
  public static int ID_i0 = 8;
  public static int ID_i1 = 13;
  public static int ID_i3 = 0;
  public static int ID_i4 = 6;
  public static int ID_i5 = 1;
  public static int ID_i6 = 23;
  public static int ID_i7 = 14;
  public static int ID_i8 = 8;
  public static int ID_i9 = 30;
  public static int ID_ia = 4;
  public static int ID_j = 2;
  public static int ID_j0 = 9;
  public static int ID_j1 = 14;
  public static int ID_j3 = 1;
  public static int ID_j4 = 7;
  public static int ID_j5 = 2;
  public static int ID_j7 = 15;
  public static int ID_j8 = 9;
  public static int ID_j9 = 31;
  public static int ID_ja = 5;
  public static int ID_k = 3;
  public static int ID_k0 = 10;
  public static int ID_k1 = 15;
  public static int ID_k2 = 0;
  public static int ID_k3 = 2;
  public static int ID_k4 = 8;
  public static int ID_k5 = 3;
  public static int ID_k7 = 16;
  public static int ID_k8 = 10;
  public static int ID_k9 = 32;
  public static int ID_ka = 6;
  public static int ID_l = 4;
  public static int ID_l0 = 11;
  public static int ID_l1 = 16;
  public static int ID_l2 = 1;
  public static int ID_l3 = 3;
  public static int ID_l4 = 9;
  public static int ID_l5 = 4;
  public static int ID_l7 = 17;
  public static int ID_l8 = 11;
  public static int ID_l9 = 33;
  public static int ID_la = 7;
  public static int ID_m = 5;
  public static int ID_m0 = 12;
  public static int ID_m1 = 17;
  public static int ID_m3 = 4;
  public static int ID_m6 = 0;
  public static int ID_m7 = 18;
  public static int ID_m8 = 12;
  public static int ID_m9 = 34;
  public static int ID_ma = 8;
  public static int ID_n = 6;
  public static int ID_n0 = 13;
  public static int ID_n1 = 18;
  public static int ID_n2 = 0;
  public static int ID_n3 = 5;
  public static int ID_n4 = 0;
  public static int ID_n5 = 0;
  public static int ID_n7 = 19;
  public static int ID_n8 = 13;
  public static int ID_n9 = 35;
  public static int ID_o = 7;
  public static int ID_o0 = 14;
  public static int ID_o1 = 19;
  public static int ID_o2 = 1;
  public static int ID_o3 = 6;
  public static int ID_o4 = 1;
  public static int ID_o5 = 1;
  public static int ID_o7 = 20;
  public static int ID_o8 = 14;
  public static int ID_o9 = 36;
  public static int ID_p = 8;
  public static int ID_p0 = 15;
  public static int ID_p1 = 20;
  public static int ID_p2 = 2;
  public static int ID_p3 = 7;
  public static int ID_p4 = 2;
  public static int ID_p5 = 2;
  public static int ID_p7 = 21;
  public static int ID_p8 = 15;
  public static int ID_p9 = 37;
  public static int ID_q = 9;
  public static int ID_q0 = 16;
  public static int ID_q1 = 21;
  public static int ID_q2 = 3;
  public static int ID_q3 = 8;
  public static int ID_q4 = 3;
  public static int ID_q6 = 0;
  public static int ID_q7 = 22;
  public static int ID_q8 = 16;
  public static int ID_q9 = 38;
  public static int ID_r = 10;
  public static int ID_r1 = 22;
  public static int ID_r2 = 4;
  public static int ID_r3 = 9;
  public static int ID_r4 = 4;
  public static int ID_r7 = 23;
  public static int ID_r8 = 17;
  public static int ID_r9 = 39;
  public static int ID_s = 11;
  public static int ID_s0 = 0;
  /**
   * At 23 this is the last valid position of ATTRS_h3 and of ATTRS_K5, which each hold 24 entries.
   * It would be out of range for ATTRS_j6, which has 18.
   */
  public static int ID_s1 = 23;
  public static int ID_s2 = 5;
  public static int ID_s3 = 10;
  public static int ID_s4 = 5;
  public static int ID_s5 = 0;
  public static int ID_s7 = 24;
  public static int ID_s8 = 18;
  public static int ID_s9 = 40;
  public static int ID_t = 12;
  public static int ID_t0 = 2;
  public static int ID_t1 = 24;
  public static int ID_t2 = 6;
  public static int ID_t3 = 11;
  public static int ID_t4 = 6;
  public static int ID_t5 = 1;
  public static int ID_t7 = 25;
  public static int ID_t8 = 19;
  public static int ID_t9 = 41;
  public static int ID_u = 13;
  public static int ID_u1 = 25;
  public static int ID_u2 = 7;
  public static int ID_u3 = 12;
  public static int ID_u4 = 7;
  public static int ID_u5 = 2;
  public static int ID_u6 = 0;
  public static int ID_u7 = 26;
  public static int ID_u8 = 20;
  public static int ID_u9 = 42;
  public static int ID_v = 14;
  public static int ID_v0 = 0;
  public static int ID_v1 = 26;
  public static int ID_v2 = 8;
  public static int ID_v3 = 13;
  public static int ID_v4 = 11;
  public static int ID_v5 = 3;
  public static int ID_v6 = 1;
  public static int ID_v7 = 27;
  public static int ID_v8 = 21;
  public static int ID_v9 = 43;
  public static int ID_w = 15;
  public static int ID_w0 = 1;
  public static int ID_w1 = 27;
  public static int ID_w2 = 9;
  public static int ID_w3 = 14;
  /**
   * At 12 this is the last position of ATTRS_m4, which has 13 entries, but one past the end of
   * ATTRS_x5, which has 12.
   */
  public static int ID_w4 = 12;
  public static int ID_w5 = 4;
  public static int ID_w6 = 2;
  public static int ID_w7 = 28;
  public static int ID_w8 = 22;
  public static int ID_w9 = 44;
  public static int ID_x = 16;
  public static int ID_x0 = 2;
  public static int ID_x1 = 28;
  public static int ID_x2 = 10;
  public static int ID_x3 = 15;
  public static int ID_x6 = 3;
  public static int ID_x7 = 29;
  public static int ID_x8 = 23;
  public static int ID_x9 = 45;
  public static int ID_y = 17;
  public static int ID_y0 = 3;
  public static int ID_y1 = 29;
  public static int ID_y2 = 11;
  public static int ID_y3 = 16;
  public static int ID_y4 = 0;
  public static int ID_y5 = 0;
  public static int ID_y6 = 4;
  public static int ID_y7 = 30;
  public static int ID_y8 = 24;
  /**
   * At 46 this fits only ATTRS_D8, since every other array has 42 entries or fewer.
   */
  public static int ID_y9 = 46;
  public static int ID_z = 18;
  public static int ID_z0 = 4;
  public static int ID_z1 = 30;
  public static int ID_z2 = 12;
  public static int ID_z3 = 17;
  public static int ID_z4 = 1;
  public static int ID_z5 = 1;
  public static int ID_z6 = 5;
  public static int ID_z7 = 31;
  public static int ID_z8 = 25;
  public static int ID_z9 = 47;

  /**
   * Nine entries, so indices 0 to 8 are valid: ATTRS_a[0] is 16842964 and ATTRS_a[8] is
   * 2130969931. Java fills the array in the listed order, so positions are fixed by this listing.
   * Inserting or removing a value shifts every later entry and changes what each index field
   * reaches.
   */
  public static int[] ATTRS_a = new int[] {
    16842964, 16843919, 16844096, 2130969097, 2130969132, 2130969452, 2130969453, 2130969454,
    2130969931
  };

  /**
   * Four entries. The first two and the last two are consecutive values, so index 2 gives
   * 2130969925, not 2130969922.
   */
  public static int[] ATTRS_b = new int[] {
    2130969920, 2130969921, 2130969925, 2130969926
  };

  /**
   * Three consecutive values, so element i equals 2130969448 + i for i from 0 to 2.
   */
  public static int[] ATTRS_c = new int[] {
    2130969448, 2130969449, 2130969450
  };

  /**
   * 28 entries. Indices 2 to 18 run from 2130968684 to 2130968701 and skip only 2130968690, so
   * from index 8 on each element is one more than index-plus-offset would predict.
   */
  public static int[] ATTRS_g = new int[] {
    2130968655, 2130968673, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688,
    2130968689, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698,
    2130968699, 2130968700, 2130968701, 2130969286, 2130969287, 2130969375, 2130969568, 2130969572, 2130969661,
    2130969663, 2130970192, 2130970193
  };

  /**
   * 16 entries, valid indices 0 to 15. The last three are the consecutive values 2130970212 to
   * 2130970214.
   */
  public static int[] ATTRS_J = new int[] {
    16843065, 2130969269, 2130969312, 2130969315, 2130969320, 2130969584, 2130969852,
    2130969854, 2130970148, 2130970151, 2130970168, 2130970204, 2130970210, 2130970212, 2130970213, 2130970214
  };

  /**
   * The value 2130969678 sits at index 13 here but at index 18 in ATTRS_u0. An index therefore
   * only has meaning against one specific array, and the same index on another array gives a
   * different value.
   */
  public static int[] ATTRS_Z = new int[] {
    2130968627, 2130968682, 2130969097, 2130969166, 2130969167, 2130969168, 2130969169,
    2130969170, 2130969171, 2130969172, 2130969273, 2130969578, 2130969651, 2130969678, 2130969680, 2130969681,
    2130969770
  };

  /**
   * Five entries. The pair 2130969827, 2130969838 fills indices 3 and 4.
   */
  public static int[] ATTRS_r0 = new int[] {
    16843072, 2130968950, 2130969336, 2130969827, 2130969838
  };

  /**
   * 25 entries. It contains all three values of ATTRS_h2, at indices 3, 18 and 21, so ATTRS_h2[1]
   * and ATTRS_u0[18] hold the same value.
   */
  public static int[] ATTRS_u0 = new int[] {
    16843039, 16843040, 16843840, 2130968682, 2130968719, 2130968720, 2130968721, 2130968722,
    2130968723, 2130968724, 2130968726, 2130968727, 2130968728, 2130968729, 2130969245, 2130969506, 2130969507,
    2130969508, 2130969678, 2130969680, 2130969681, 2130969685, 2130969827, 2130969838, 2130969851
  };

  /**
   * Eleven consecutive values, so element i equals 2130968780 + i for i from 0 to 10. Index 11
   * would throw.
   */
  public static int[] ATTRS_T0 = new int[] {
    2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786,
    2130968787, 2130968788, 2130968789, 2130968790
  };

  /**
   * 42 entries, valid indices 0 to 41. This is the longest array after ATTRS_D8.
   */
  public static int[] ATTRS_V0 = new int[] {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968801,
    2130968802, 2130968806, 2130968807, 2130968810, 2130968811, 2130968812, 2130968814, 2130968815, 2130968816,
    2130968817, 2130968818, 2130968819, 2130968820, 2130968825, 2130968826, 2130968827, 2130968829, 2130968845,
    2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130969116, 2130969270, 2130969290,
    2130969296, 2130969781, 2130969827, 2130969838, 2130969858, 2130970064, 2130970079
  };

  /**
   * Seven entries. 2130969824 and 2130969885 sit at indices 4 and 6 here and at indices 4 and 7 in
   * ATTRS_M3.
   */
  public static int[] ATTRS_K1 = new int[] {
    2130968800, 2130968821, 2130968822, 2130968823, 2130969824, 2130969883, 2130969885
  };

  public static int[] ATTRS_S1 = new int[] {
    2130969311, 2130969314, 2130969316, 2130969318, 2130969319
  };

  public static int[] ATTRS_Y1 = new int[] {
    2130968841, 2130968844
  };

  public static int[] ATTRS_b2 = new int[] {
    2130968842, 2130969540, 2130969825
  };

  /**
   * 33 entries. Indices 7 to 17 hold the consecutive values 2130969143 to 2130969153.
   */
  public static int[] ATTRS_f2 = new int[] {
    2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968991,
    2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151,
    2130969152, 2130969153, 2130969165, 2130969237, 2130969571, 2130969803, 2130969805, 2130969932, 2130969943,
    2130969945, 2130970116, 2130970118, 2130970119, 2130970126, 2130970127, 2130970130, 2130970133
  };

  public static int[] ATTRS_g2 = new int[] {
    2130969386, 2130969387
  };

  /**
   * All three values also appear in ATTRS_u0, but at positions 3, 18 and 21 rather than 0, 1 and
   * 2.
   */
  public static int[] ATTRS_h2 = new int[] {
    2130968682, 2130969678, 2130969685
  };

  public static int[] ATTRS_i2 = new int[] {
    2130968856, 2130969097, 2130969155, 2130969156, 2130969270, 2130969858, 2130969872
  };

  /**
   * Two consecutive values. ATTRS_C2 below holds only the first of them, 2130968717.
   */
  public static int[] ATTRS_j2 = new int[] {
    2130968717, 2130968718
  };

  /**
   * 17 entries. Like ATTRS_F3, ATTRS_M3, ATTRS_U6 and ATTRS_D8, it opens with 16842766.
   */
  public static int[] ATTRS_m2 = new int[] {
    16842766, 2130968682, 2130968683, 2130968733, 2130969097, 2130969116, 2130969173,
    2130969174, 2130969270, 2130969288, 2130969570, 2130969742, 2130969781, 2130969827, 2130969838, 2130969858,
    2130970185
  };

  public static int[] ATTRS_C2 = new int[] {
    2130968717
  };

  /**
   * The last four values here are the first four of ATTRS_M2, so E2[1] through E2[4] equal M2[0]
   * through M2[3], offset by one position.
   */
  public static int[] ATTRS_E2 = new int[] {
    2130968682, 2130969504, 2130969506, 2130969507, 2130969508
  };

  public static int[] ATTRS_F2 = new int[] {
    2130969283, 2130969458
  };

  public static int[] ATTRS_I2 = new int[] {
    16843017, 16843264, 2130969239
  };

  /**
   * Nine entries, valid indices 0 to 8. Index 3 gives 2130969508.
   */
  public static int[] ATTRS_M2 = new int[] {
    2130969504, 2130969506, 2130969507, 2130969508, 2130969678, 2130969680, 2130969681,
    2130969683, 2130969685
  };

  /**
   * Five entries. Its last value, 2130970167, is also the last value of ATTRS_U6.
   */
  public static int[] ATTRS_Q2 = new int[] {
    2130969310, 2130969317, 2130970164, 2130970166, 2130970167
  };

  public static int[] ATTRS_R2 = new int[] {
    2130968958, 2130968959, 2130968974, 2130969315, 2130969319
  };

  public static int[] ATTRS_S2 = new int[] {
    2130968675, 2130968676, 2130968677, 2130968678, 2130968682
  };

  /**
   * Six consecutive values, so element i equals 2130969509 + i for i from 0 to 5.
   */
  public static int[] ATTRS_Y2 = new int[] {
    2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514
  };

  public static int[] ATTRS_Z2 = new int[] {
    16843296, 16843916, 2130969087, 2130969878, 2130969879, 2130969880, 2130969881
  };

  /**
   * 24 entries. Indices 2 to 5 hold 16843191 to 16843194, the same four values that fill indices 0
   * to 3 of ATTRS_b4.
   */
  public static int[] ATTRS_h3 = new int[] {
    16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968682,
    2130968683, 2130969002, 2130969097, 2130969289, 2130969291, 2130969293, 2130969294, 2130969297, 2130969298,
    2130969671, 2130969781, 2130969827, 2130969838, 2130969934, 2130969935, 2130970132
  };

  /**
   * Six entries. Both this array and ATTRS_M3 open with 16842766, 16843027, so index 0 or 1 gives
   * the same value in either.
   */
  public static int[] ATTRS_F3 = new int[] {
    16842766, 16843027, 2130968767, 2130969323, 2130969827, 2130969838
  };

  public static int[] ATTRS_M3 = new int[] {
    16842766, 16843027, 2130968799, 2130969323, 2130969824, 2130969827, 2130969838,
    2130969885
  };

  /**
   * 11 entries. Indices 2 to 5 and 8 to 10 are two runs of consecutive values.
   */
  public static int[] ATTRS_R3 = new int[] {
    16843277, 2130968682, 2130969034, 2130969035, 2130969036, 2130969037, 2130969658,
    2130969757, 2130970231, 2130970232, 2130970233
  };

  public static int[] ATTRS_b4 = new int[] {
    16843191, 16843192, 16843193, 16843194, 2130969333, 2130969347, 2130969348, 2130969355,
    2130969356, 2130969361
  };

  /**
   * 13 entries. Index 2 gives 2130968801, and indices 3 to 6 give 2130968803 to 2130968806.
   */
  public static int[] ATTRS_m4 = new int[] {
    16843237, 2130968775, 2130968801, 2130968803, 2130968804, 2130968805, 2130968806,
    2130969781, 2130969827, 2130969838, 2130969922, 2130969934, 2130969935
  };

  /**
   * Eleven entries. ATTRS_P4's two values sit here at indices 5 and 10, and ATTRS_X7's single
   * value is the one at index 10.
   */
  public static int[] ATTRS_x4 = new int[] {
    16843015, 2130968759, 2130968761, 2130968763, 2130968764, 2130968770, 2130968791,
    2130968808, 2130969120, 2130969127, 2130970187
  };

  /**
   * Two consecutive values, indices 0 and 1 only.
   */
  public static int[] ATTRS_I4 = new int[] {
    2130969923, 2130969924
  };

  public static int[] ATTRS_J4 = new int[] {
    2130969062, 2130969064, 2130969065, 2130969067, 2130969377
  };

  public static int[] ATTRS_P4 = new int[] {
    2130968770, 2130970187
  };

  /**
   * Just the pair 2130969827, 2130969838. The same pair recurs in many arrays at different
   * positions: indices 3 and 4 in ATTRS_r0, and 63 and 64 in ATTRS_D8.
   */
  public static int[] ATTRS_S4 = new int[] {
    2130969827, 2130969838
  };

  public static int[] ATTRS_V4 = new int[] {
    2130969030, 2130969933
  };

  /**
   * Seven entries in two consecutive runs: 2130970089 to 2130970092 at indices 0 to 3, and
   * 2130970153 to 2130970155 at indices 4 to 6.
   */
  public static int[] ATTRS_Y4 = new int[] {
    2130970089, 2130970090, 2130970091, 2130970092, 2130970153, 2130970154, 2130970155
  };

  public static int[] ATTRS_g5 = new int[] {
    16843958, 16844144, 16844159, 2130969235, 2130969457
  };

  /**
   * Three entries. The last two, 16844159 and 2130969457, appear in ATTRS_g5 at indices 2 and 4.
   */
  public static int[] ATTRS_m5 = new int[] {
    16842804, 16844159, 2130969457
  };

  /**
   * Its first value, 2130968682, also appears in ATTRS_u0, ATTRS_h2, ATTRS_m2 and ATTRS_S2.
   */
  public static int[] ATTRS_q5 = new int[] {
    2130968682, 2130968843, 2130969366
  };

  public static int[] ATTRS_r5 = new int[] {
    2130969477, 2130969479, 2130969651, 2130969944, 2130970117
  };

  /**
   * Twelve entries, so index 12 is already out of range.
   */
  public static int[] ATTRS_x5 = new int[] {
    16843093, 16843097, 16843173, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
    2130969140, 2130969154, 2130969505, 2130969827
  };

  /**
   * 24 entries, valid indices 0 to 23.
   */
  public static int[] ATTRS_K5 = new int[] {
    2130968615, 2130968682, 2130969097, 2130969284, 2130969285, 2130969292, 2130969331,
    2130969332, 2130969334, 2130969337, 2130969339, 2130969340, 2130969344, 2130969345, 2130969346, 2130969358,
    2130969359, 2130969360, 2130969361, 2130969370, 2130969371, 2130969374, 2130969575, 2130969577
  };

  public static int[] ATTRS_j6 = new int[] {
    2130968855, 2130968983, 2130969132, 2130969139, 2130969141, 2130969142, 2130969262,
    2130969263, 2130969342, 2130969354, 2130969579, 2130969678, 2130969683, 2130969685, 2130969806, 2130969827,
    2130969838, 2130969941
  };

  /**
   * 38 entries. Only ATTRS_D8, ATTRS_V0 and ATTRS_U6 are longer.
   */
  public static int[] ATTRS_k6 = new int[] {
    16842931, 16842964, 16842973, 16843039, 2130968736, 2130969064, 2130969065, 2130969085,
    2130969097, 2130969113, 2130969262, 2130969332, 2130969335, 2130969338, 2130969339, 2130969340, 2130969341,
    2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969357,
    2130969359, 2130969361, 2130969362, 2130969577, 2130969827, 2130969838, 2130969917, 2130969937, 2130969938,
    2130969939, 2130969940, 2130970141
  };

  /**
   * A single entry, 2130969540, which is also the value at index 1 of ATTRS_b2.
   */
  public static int[] ATTRS_l6 = new int[] {
    2130969540
  };

  public static int[] ATTRS_n6 = new int[] {
    2130969585, 2130970191
  };

  public static int[] ATTRS_o6 = new int[] {
    2130969324
  };

  public static int[] ATTRS_p6 = new int[] {
    2130968725
  };

  /**
   * 17 entries, valid indices 0 to 16.
   */
  public static int[] ATTRS_r6 = new int[] {
    16842804, 16843039, 16843087, 16843088, 2130968682, 2130969039, 2130969042, 2130969097,
    2130969238, 2130969271, 2130969452, 2130969453, 2130969651, 2130969934, 2130969935, 2130970061, 2130970115
  };

  /**
   * 29 entries, valid indices 0 to 28.
   */
  public static int[] ATTRS_s6 = new int[] {
    16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968642,
    2130968643, 2130968658, 2130968671, 2130968682, 2130968845, 2130968949, 2130969041, 2130969246, 2130969262,
    2130969271, 2130969299, 2130969379, 2130969753, 2130969754, 2130969812, 2130969813, 2130969814, 2130969942,
    2130969954, 2130970186, 2130970201
  };

  /**
   * Ten entries: 2130968997 to 2130969001 at indices 0 to 4, then 2130969003 to 2130969007 at
   * indices 5 to 9. The step over 2130969002 means element i equals 2130968997 + i only up to
   * index 4.
   */
  public static int[] ATTRS_t6 = new int[] {
    2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969003, 2130969004,
    2130969005, 2130969006, 2130969007
  };

  /**
   * Eleven entries. Seven consecutive values at indices 0 to 6 are followed by 2130969827,
   * 2130969838, 2130969934 and 2130969935.
   */
  public static int[] ATTRS_E6 = new int[] {
    2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990,
    2130969827, 2130969838, 2130969934, 2130969935
  };

  /**
   * Eight entries. Its first five values match indices 0 to 4 of ATTRS_u0, so those indices give
   * the same values in both arrays.
   */
  public static int[] ATTRS_O6 = new int[] {
    16843039, 16843040, 16843840, 2130968682, 2130968719, 2130968996, 2130969827, 2130969838
  };

  /**
   * 41 entries, valid indices 0 to 40.
   */
  public static int[] ATTRS_U6 = new int[] {
    16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968792, 2130969260,
    2130969261, 2130969369, 2130969372, 2130969586, 2130970086, 2130970087, 2130970088, 2130970093, 2130970094,
    2130970095, 2130970099, 2130970100, 2130970101, 2130970102, 2130970103, 2130970107, 2130970108, 2130970109,
    2130970110, 2130970148, 2130970149, 2130970150, 2130970152, 2130970156, 2130970157, 2130970158, 2130970159,
    2130970160, 2130970161, 2130970162, 2130970163, 2130970165, 2130970167
  };

  /**
   * Three consecutive values, so element i equals 2130969888 + i for i from 0 to 2.
   */
  public static int[] ATTRS_J7 = new int[] {
    2130969888, 2130969889, 2130969890
  };

  public static int[] ATTRS_K7 = new int[] {
    16843039, 2130968613, 2130968645, 2130968679, 2130968682, 2130968683, 2130969097,
    2130969566, 2130969827, 2130969838
  };

  public static int[] ATTRS_V7 = new int[] {
    2130970216
  };

  public static int[] ATTRS_X7 = new int[] {
    2130970187
  };

  /**
   * Three entries, all below 16844000.
   */
  public static int[] ATTRS_Y7 = new int[] {
    16842754, 16842994, 16843087
  };

  /**
   * 27 entries. Element i equals 2130969969 + i only for i from 0 to 21; after that the values
   * step past 2130969991 and 2130969994.
   */
  public static int[] ATTRS_Z7 = new int[] {
    2130969969, 2130969970, 2130969971, 2130969972, 2130969973, 2130969974, 2130969975,
    2130969976, 2130969977, 2130969978, 2130969979, 2130969980, 2130969981, 2130969982, 2130969983, 2130969984,
    2130969985, 2130969986, 2130969987, 2130969988, 2130969989, 2130969990, 2130969992, 2130969993, 2130969995,
    2130969996, 2130969997
  };

  public static int[] ATTRS_B8 = new int[] {
    2130970069
  };

  /**
   * 75 entries, valid indices 0 to 74. This is the longest array and the only one that every index
   * value in the class fits.
   */
  public static int[] ATTRS_D8 = new int[] {
    16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968741,
    2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750,
    2130968751, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969017, 2130969018,
    2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969121,
    2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969128, 2130969129, 2130969138, 2130969265,
    2130969266, 2130969267, 2130969268, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969689,
    2130969690, 2130969691, 2130969692, 2130969693, 2130969707, 2130969708, 2130969709, 2130969737, 2130969738,
    2130969739, 2130969827, 2130969838, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969915,
    2130969916, 2130969951, 2130969952, 2130969953
  };

  /**
   * Three entries, so any index above 2 throws.
   */
  public static int[] ATTRS_Z9 = new int[] {
    16842804, 2130969114, 2130969115
  };

  /**
   * Nine entries. The consecutive values 16843071 and 16843072 sit at indices 4 and 5.
   */
  public static int[] ATTRS_da = new int[] {
    16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968682,
    2130969857
  };
}
