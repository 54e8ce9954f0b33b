/*
 * Holds constants shared by the location code: a temp-data path under external storage, a service
 * name string, and a set of integer codes that are only declared here, some with the same value (S
 * and void_ are both 1).
 */
package com.baidu.location;

import android.os.Environment;

interface e {
	/**
	 * Interface fields are initialized once, when the interface is first used, so the path is
	 * fixed at whatever external storage reported at that moment.
	 */
	String P_2 = Environment.getExternalStorageDirectory().getPath()
			+ "/baidu/tempdata";
	String o_2 = "baidu_location_service";
	int S = 1;
	int q = 3;
	int j_2 = 0;
	int char_ = 2;
	int void_ = 1;
	int x = 4;
	int V = 5120;
	int b = 43;
	int m = 110;
	int c = 26;
	int h = 204;
	int w = 15;
	int d_2 = 12;
	int e = 14;
	int byte_ = 203;
	int Q_2 = 207;
	int X_2 = 11;
	int case_ = 25;
	int u_2 = 23;
	int else_ = 111;
	int R_2 = 21;
	int W_2 = 205;
	int n_2 = 31;
	int f_2 = 202;
	int N = 22;
	int l_2 = 52;
	int i_2 = 209;
	int z_2 = 201;
	int y_2 = 63;
	int r_2 = 101;
	int v_2 = 27;
	int K_2 = 53;
	int p = 206;
	int t = 28;
	int T_2 = 61;
	int s_2 = 57;
	int J = 51;
	int k_2 = 42;
	int M = 12000;
	int B_2 = 91;
	int g_2 = 24;
	int U_2 = 64;
	int G_2 = 54;
	int I = 55;
	int D_2 = 41;
	int O = 65;
	int F = 56;
	int long_ = 92;
	int L_2 = 13;
	int C = 71;
	int goto_ = 208;
	int A_2 = 62;
	int H = 301;
	int E = 81;
}
