/*
 * Rewrites classes as they load so that public LWJGL methods reach static hook methods instead of
 * their own bodies, and hands classes on to AsmUtil.callOriginals. acceptsWithFlag decides
 * admission from the origin, the hasImpl flag, the org.lwjgl. prefix, the excludedClasses set and
 * a hashed-name test against an embedded literal. accepts then edits the ClassNodeBuilder in
 * place: for each public non-constructor method of an LWJGL class it either renames the body to
 * name_orig and adds a wrapper under the public name, or keeps the body and adds a forwarding
 * wrapper named name_orig. The wrapper built for each method calls a matched hook, forwards to the
 * body, or reports the call and returns a default. The static initializer fills excludedClasses
 * and excludedMethods once, and both methods read them afterwards.
 */
package miteren;

import miteren.launch.Origin;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.objectweb.asm.Opcodes;

/**
 * Filter that rewrites public LWJGL methods so that calls go through static hook methods, and that
 * passes other classes on to the shared class processing.
 */
public final class LwjglHookTransformer implements TransformFilter {
	/**
	 * Accepts a class only when hasImpl is true. For LWJGL targets the class must be under the
	 * org.lwjgl. prefix and must not be in excludedClasses. For LISTED targets the hashed internal
	 * name must occur in the embedded key list.
	 */
	@Override
	public final boolean acceptsWithFlag(String className, Origin target, boolean hasImpl) {
		// excludedClasses holds slash-separated internal names, so the dotted class name is
		// converted before the lookup. Because && binds tighter than ||, the two target checks are
		// alternatives, and both sit under the hasImpl check.
		if (hasImpl && (target == Origin.LIBRARY && className.startsWith(lwjglPrefix) && !excludedClasses.contains(className.replace('.', '/'))
				|| target == Origin.FC
				&& "I#M@%WiD$EhbQ6#XPjCa#RQ7L-ZqS)df!:0s=Fh/H7:1c$!<!i'%J(*N2vXF.^Vv6IXoej7-#ItK0fM_qUDIB$hC#?9g<@(9'u;V+K82Ip[Bklh!%BJTn,0k_o6vXNALhF#*KU?/I&Nn9<'UVYci5Vq&WQ!gdHKvp<PM3t=[lVA4$p9%!Sj,)mU]65=.1IFJm<.]TmQ*ME8[*l,D2tmWt6o<G#@KQ^5w4rwEkfDqdAPeOgiXpj_c$P_pbm!?9bc54&,s*Mg9nQUi%=AUqA66DagT:2EKB&.Q%sFjU,p3Ti[?bbeEn-_m*L;h:jt6`+Qu':JA?_?ZPg(X,f1'1_$C(0/wUFc`mdU4qbI]].Gumo=orX($S83Mf'n^,G>oUl>-^#?wq,Zr)4dJege/L^13DhCENRA0s/*ku$T*(gY+T^2CA8L%='jG2ZJ`QGm*EfB7#KnJ#=l+668Wj+1!<Pcq_-6SqvMU&#QT;_Vh[WfKO9(t!UMh,+YD6CZE[[K7(.$E45.`Yd^#)NjVEM6-S;L(du0kB/8hGk4,)*rCiNrA$[Zu'2X?V7-)HkO.%hdmHrjk-OO1m[G21%K/(=MT#W.%ut%VAGe^r[Slq^1UUc'.vC5@p_nmL%=M1EBp[3k0OY2*3p>)Q^SM!n[OYN81@q*b4w0iA`[E:W):;KqLPZA'GO3S(/b:U[X?_moK2o1].Pp)WkkiGYfBJJMd7#VsCfuY_mgfZHE+lk_K+W@NY2<PS^w56iQ%Mi;Ug8s_.+o,EdX@w1OWvSB[kqe:Wf#JiGBN8NtW[XEOtkgCZoq4*FCSsoUqdK?F%R/f'!%ArG.)#?9fiQda^8Zum7qApAUav%$2;FCN-AA84`:&@/J%Nr$TYbA[4k[J3R!qQTG`1?>>2_g]/YuK@vHU=8<)vqBf[I(8Wn?E1Qne9-cf=8;1513.E@s@gI13gkM/SUg-rWkJk*t_(iY?oPqTv3cc]1je#7aZMm:!3SW4%@mH`sP)q,ed!X@P@A_k-s7uQvtR^Ia67+CU%^C7/$(1Aiw8-%mb<>.&`56M)V08A^]=fNPtZtIg%<FD)3>7#$KjHHOeFNmK;kS&1Y4%-5(%PuGAmdePD$:h3o<j,ALig:%V@@7ZYk?UMhT-3k8&R[75&dq=-dTC,>K_P7O.C2c-(JpTr2tO1dKRLDct-%'<Imkb)V;U@oqq!l329Saf_w^[[EMAg,/WCdQ^v_wIa>&sXi#Aiveo`6faVCFB&7m<iOAn5stmh+9Qve)$$EIu@74HF2pveYI[bC-8)*A^?h*g%VO5PU6HQ10)GOTJg5vmA@:]2m73M7ru5)RTu9*:,uA2d<g]0)ZHD@)7cd$$SQ+)m]n,chT.[&T-FA.op5jfO]tfN)aJN9@q;$d36F.:Y&jP/1G^BhE[VT=!/k:];Y*hqc9K#-Y'^,f+]=-<A#3Hw>-#+!<h%4hsU1'iT0iE@)La^0b7RGrHK$Dn'udM![*(6UlfkSwV'DjjZgj3MorvdC^AR.cJC#7I7V>WC@$H4%=H[EtDNqm6%5[!c4#8OhOl%63,=U-$(:JQ^Td!OHSoVGRFL33i!2'=:ofEE@a/p+s,+>3J8KOh-9YG[EcI4PSCWMC*j43FA4FMBm,I?SV=a=h>jp9[j.a1f]j;?U-6uQd,O6>bF#]H20r=t7'G4)K-um%P&ZvA%SM3dc<[NpgbHb/OZw4u^c,jPH:BbaP#o6IlroIr8m:Tq'Evo]=8&OXru;,&#bT*piGuTwH.&G8U@YE:4tW@_.$.+k`vG:CfiQ/H:'ZZ4*M'VY4ZG2b'[)`UL^vgSmrb:6;LVgT,jVCW?j?espQmlps2co'+q`4;#DBSps^:UXYQLsPKKpIO*;i3up]:#B[B_6jl^Ub6ZqMTMpIk%Tl7,flJm3w]1U-+5Na)N:WY`5l9iF2tVV.tS6,^u`HF''GcB,mhWR0cIoFQs0>BQEnNt?,C,k%0hqwITOq7SHNA(Tg]224*klst*D>)3RlJV=;FG1ZVB'Qfk;%NElaHA9aI(36t]QR]++VAe@]VXXPg](0AZc(qOwAM'vgd[r$vE^9jA.nb.D/VXak`/Hcmar.hl<'i@=]dHF1L[H$q;[-5Ya:H2)C,`/PV`XwNjvA<:,RCf=6A-:D@RGsI;Z%+;`]H-pHO35^XqkD;RcjJ[ti40UUR+V9jKa9B<%WjFkhXCniKjJ.2!:'A%@X??-MSu5LwDa13dGPA9n$PH6hk(apKJM^!%6;kK#m@O13b2kXE6qec8%lCWLNHb8a6L/q)4pB<pk6I=h>H<+CDp1`+QpuNcWnF*lu]A&]KBd1,j(BFmk;4P47R0W9DjY;DOqoqMu0UlaQ,X]5kVF*>vhj0adI,:G4HB?I);^:D:>_b-7W::_BE4eT[[#'UqlwD_<b=C-BRn&iv_##:Q:VfLfcmpQ+s$em*9c*gaWZd&4GSYcbVtUY-X3YIr7jfh(a]_qVD993Xk$MIH,N'Y'vdgb`)6b-8u#u!q%Lg3PctNFCET$?tk6.2nw7o7c0j==e0)bNs^MiwKj62WwmbSVe@;s>EkOgT:m3ri+K228(]R`l]oMU3<d.fA_1RZpOU=CjAYfk@#<iCk1!ZrNvq&`Q1)$QUc3cqOktL]RU&L4FI?ES&Y^0rjV.(V^n9oL/!u!8$:Ss6v!g!S3=8iTGT`^;'Xf)+wmgofJ+pS#_bFDDGf-NCjt:OHjj+>Hhr0?<E:-_lVApYb/TaHB9uhCWeT#(aoNHFIZ:s@U'`:mb^)'Pd*XWoN9=FE@'.MnVG,5,ai<dWV_5XHB*.iT;wTB2?[07Ro/;TGPmp!Lca*wQ^k@OvDaQ+]jnAiumrcg-bc_7''&>D-YIsYd2)@.)b5u1DM.A*hZXBd@`s`*q%tHN:4U[ZNO9Z!TDi-s2jBLJ/$aE7W=]!mJ.UT<E&mSa,[N[p!?oS0Ol2^ZnN51=mps84V/M>dGNH4keK8_pdgduq`),!$l;[=;9msG`%:O@+7'F-:Ds5Q;PHY+8[GH'lW5S(,=^1vDIWMPm3oiRMADI56h%VWTc:SqG+Drpg0X(KBFm?]2U6B_sw&b!(.o7l9Y9KfmaJa.v.?VR_ZrcI%97JaIi1<Y7/g;0sLN#qeuLXt[M(8q=eFJ.Ew3P]cC2;.=%12,IAHq`(bP/!8[4%_Qf)R6O24Hor`,*gpEcJna@u3BITmej%TpG;WtiR=c_)8uvg#'I]t'52I((>2c/K>UbMA#Ab8rr7qEAH't]e67Prp*'--1lOkDrR'gJGKj1YH_Wj&bU7I-r_5]Q_v$q#RdENgWPwkw&^W(wg1.?8IV6bnT3/#GU9#m<EF0=iZ=r;X^mw.k)6^H2qhh>,qNcUd[`'^qC^XSl!sBq/Fmc/Ytva7lm'f=)RVNa7V.(/.'G;s[9)1_TC!C:P7Z/f[:L'2NlRvL[-R8As.i7o3]:cNZ]XS^h#7IIR1S-RK[%<#/IhU(q[[w@]Dr%)?g*o5+Kk)cX+6!wAssD:!%=&MTG6-)k:Z&hSh5nL8p,@A+88G@no-F1i>QrDp>;FgOid>d$iOBP2%Xe$1rvc?$+Uk=b?'D5@'AI+W#@i>aa/u3nWV3@9LAF`1Y'JNkYTAkAKn<VKhlJi!/I53>^$?09g&m?GoIsRkdjeX<gl_hOD,dWg]$j+16InA7YQiQ4Y#*u+*sMJHsI8KLc$l9V*Lg[Q`YM!WmDnpr*?EhNS0%ZrSm6e1cSAL($d&=G$?Ra7;Z`PgF4,T5bW)bak=[XT;mjjbhc>g0%:d7,)#SjO:l!M_+ES8@='Kn%t65U9>mJY2e,[&SCvr=a@M%W]IM4GL(Ca+PT>?T74$lk;EsAqbAnatvLM*7[7*)'>nU]rrqBV39XRmWL>_EaXR_o$Q=7.:jO`oOnLj[W_J62v?Og?_)W9Gus5U.[QFQ?h6Vj/h5KWW4Of%7*mKFX%%nMsFQAs9YtT##T)>Gqc5J=>0ZbHF4+6=lM3GhJwNQFAN^R!GVSSmBtRHvOOkDP1s0E#b7/,NN^3?^'Q7*ZXbf9M2<*Q+9NE0#4SuXDD[E+SJ?,[.F26s16w3qaOKJ<3V`dD&IwBK7#1$sjqpX5(GN=%995!HmU]&M0RE(&kOvcr)$8,r<bjKX%j_K9hA/LS=uvN5!wbu4n:]>QlrF$56h_j&;,Z)M,$:c3QU,S$(Br`;%&vZZ;mKFBMJ`3/<_?L0<:*3X!o/7rk*/Npc6cW#UD5MC->IYc,NjSMc?R)#%!/(*9dQ^Z6a]1JsLSQ`JduX#uCvFm-;T9,q1!B8G$3<C+>MuJ:;HisuA[b(F:(L]FlBSZca)t?0><>iRR<&FPVug4I.Y!EU[AfD_,Xi_Pt]sa15&ka;1Vv?g2bF(*FHM(ciauS#UndR.t5dt3>_ZkvSe?kgmsRF+nwAq?c%^30:QK)eW-O;t$Q'VjV+>//to.804-TQ0!kLF(h<pXe1AVggI/k;,PV^[#9A%Vt7%)+P(LJrqYEXOPhQ9F'Yt/<UWI7FV<[%=%/_mgd:Ut?M?T;qQQVM_'iA]'EHIL3U)ELm^sJCp&KZgMEOoA9gUA%+vs,dO*3&-sGj#J.CLqJ8/Orh8N4SS0;V.1Nc9tSC;?60&`Jw'-%q2HRW>:G(TvAQ`BkeL%r4GfL.8%X4RK3J<nsnt1@%_YpRaHjdSHujV?]ITQ*7&0NB50=QS./wN*g'B+p*(fSKiXwijgj>!K9_0>IV&tDc1.*<Sb*3)`XgT0DDw@0wjj`DX`JGR[$N_2IGe,L+-I?tqlWdn:XDj9Z<O]9'`Y[1Lql[2CqSLU'ShoQ_V^J<gkwtm(D(1ki5rU2)i*C;n/fN(;;wC>=6E$_-!))DoJ'O'=OXt;vEwb#H5l5M;V^1DTfRpc8W62e*Kn4[N'#@DO*:-),wuVc/IWDe>)rhX'(vdss5qgBv^F?!';2kICsQ>]s:ZX&JG/&o9Tf/[WBLC5C'PitL<wlsl[^dkmpO0<8$7L9Yd4QY7<CeRHk(vURF>BX[Z:ee^I7q!41hwMo0]X]8)4MrZvHc^.#J$nF'ZT!f$P*KWHH+?RC]o:_aZeG!dqn:aJe?fjW:pl?]Se7][K<MGwN4B]JhuV]<OVUiC-FZrR,BpA3RTk@?6v'!FYo,PbZ,#?WCh/TI357&CDt[74#K0Uc<K3B7t1@89k2/K6U<0TL^<XUf>?9+k)=Jv-4]>O=5a`Zv?K)l]+cAub&wpl&a8BZ*$40o3i(N:Z-j4*IjbTNvMrS9>AmTuEpd)OEI=*`(G!+?eEuiJJbr:Vuq=E%c+kAFDZ$+!@ten7s;hIuc@PB+cQe.77&pp9Z8'KI8Ei314n%QfrT$gB8[Go)wVab^a0wgYUg1OXg.%skQ?J@23_2kc<S4._fJIQ'd;Ze1ilv^hc;DXLIIS-r[!1Y@@KN'p8mp@nH>]0Q,TfUaE]=2oq/i(_tbE#t5>-JK/Qc>Oc`7E2=hC9cQlaHSQp4R^$:LF49*/l>P4Tq<6>DqNQ%XZLO^dg@*iBJP4lTXK81F8l!YClatw9l(A@%c4==jY'3:wc`^EE0>tRoS^KT(L<)[d<2<W_m!hM+A3Ud=BsY$IG;hP;#wufjcPk(i[[;0>IR/a0)hk??`W+5%[v7jEXwOhVrd!QRXgsP_c#DM*[QR68E6QUs:R:EQD37HrA1mD/!%&w5=!p_:[7UON-6mo@8,kf;h!LI5tp*ID&;0OukMd[KqB-uoT4wqlit_t4bUr-YLtAJ],tNse(P)&o0QPPisKR29@vGegV5ne?M@Ia@IcWZrQc@6Yda&`9sW/^0B#dS$cP(0E#ij#X1kA.d?_R`'!Y2abl2@^W&3*k-ieEMr(J;v=P'oLV.AXvQK6FbF^a>/B(-6G2o5?8_I8^V-!@R]$MD(?Ne^VNOP+oIaN?60?[qZ=vouf;-A!Le%CU%]2hc4BE_01ch#(D=.4]M#im[AIY.WHnC5J4lZYhS$g-6KP/0rkH`busvoMH#6Fn;O*leD-+,W(v3_toL7vRKQ-ef.!kk)U9D4rSjnn!KkRF*e:5^RNT0?D@X%iD%oItSGf)v70-b&WO/IRs/UUt*X[:ogoqc`+:n$PBmZPq0^&_`(_#jUq,UbJ<Q.,2nnN@C>LgA7r1l3/GMI&pi2!_'$L*X`2V-vK.c^GNH]WsXEu.%2PoodFO6@7(cv;S@(68NU<uDWele*m!m_uZtB9iJ'X<`/)nG%YJ$u.sD`$;RSZqP$).ahkoCrv]24'qEE%8r2/c'4'9m&nwgBPa+)0!MVh@8?G;h1!i:3XoBeKD62ASI-vXgSNmWE@?bP[C2*b$gTlJnBiX;,<5q2CD=D]Dum*Z=M(VrgGK)c8b=^>G;Dh#Arf<F@EH9,oQ9RsR-Z/e!FEZe`m6w_(iTG.9b'.J]:sr:0R%Wd#]INmMNpwhie5n(t'-XvL]PAgD5UB2]1Z'./K0oU'*VJa+*:.M5.AJZ6B8,$?==?mtt9PF:;&@W22e'JHtP2QQBqEH)/N>]2g_kb^R:NeD^,A#q-;3Wm<XZIBkSf%h:gE@NWn(8Y>E.I4(/>9*@1-N*q,Ksbcv#c`rFh]_B*i_&r+T(T-`q=!Y5IaBC%*4+iQ>5sP:Zfm6N542n5p@mi6mL=]pR<e#N9m1b[`P%s:udSN1XAK45(<!-AFSNr<*U_7hj!Q8hf;EfhD[*.akqR?6aE/s&*#Tdc%>n!c)!cwlodZC?on^(*#%8#Ohgf1Kis5*I,g+=d_c^GI%l5FA<s93RBh%RC%,ak2ShpE?Sr.qf^H2OK-VD,cD:ihC+[+9bM/iA(4,+*o:;?e8f0Di!k:^*^V^!Xr7Ei:VVQ-jcFD_*,JABr8fGd*:T!:v,:R$J.2J88U>d%?pCTSZ2:*]FU87?12](s`@;0=?#Pla7Mp`tF'-'p).1!+#4-I^sT*ElkpLF;7Vc4Y7[D_^V=HYGVsADa/!q9+r`V)JYZ=&(KnuDK4es5@rpIB]=dVi$>'jc'6D5X58baR%t5S$W+4XcN:@=W5ai4G7NEA_Hn'8oEtCn-J!w+;[te71[^p<S&AoibQZXoQT-,Q)>_L/9Erri-;J0n0CAVe`DIC+&CnB5h,[oWHm=o](e[7!nc&#telT];q=CFs!1Tu+cR4Y5u[EmE@Y-N3JfZ=;#hK1pm'G=[>0KdUpN)s$1Fh)fl-tB?@*2fZm.O@l_$*N=t'miwY&%<odB)l$J5R]#-:eliWS4n%^f/Aj<j'mNSNO%20_RtjA.2b>.+aeKSr)WLJh[^d*q5ncR95CESs9US,fUC_?^N[?sX@&O,Z*wYZ[kBktbrV:$8::]hsT2N&9Da6>[GOl(N16SR`F3+M_q0]*_J?=sj+NQ^>PvF@q66!K01C9u[:pq_S7)k_[TM51.srt[,p+:]P[HC__:#.i(0dp?12GX-6VX%$WJk-Z4P(h-2io$LadG9h,I@0/rl-mg'e'_1lL8ln'2_?2:pSbb;ZSj@9R<U)E<Pc^Gari3Rgr/G?eq9^YJW;/+!hR,6hIr)/bu4<8]m;uVf1'>]DfoBHQ,>1>v)QV[Ee1=HMH.WsXP3rICTgL;^U*T5M@#Rrr#7!'o;=nh$.8[@3@deT3iu^-m$s_<ZnIrUvq52J0[8X20nZ9KM7@$4vJBioq;T*4#c;PDMr!q%=%UoY!T=RXQvBUkmNmDgJ,-W-KqFHIIL72PbCi=tj+*S<#&Lm2;c_7o!+*lpeSWdiHm%$F4aw;8H@6H.E:d8;.YF4-)@p-#;v+osB&hYk=/TKKu_osi66ZdMvohVtOZ_lWOk_nmXBbd8W.<QpATAZSDBcSfJkhU_7#Me!lC`*,E0#YC8twgA;s7MmZjSmlKU/I9g]&OKlA%WO<1C:hP;0/pIo%t;DJp/X]3po[+R;%N^mo)ZIs*I0W'Fe+>[,UhWojl_4_9rK'5d5)47S=UHpk8B*b;0PeR#H/`rF&rXfMq&+40&F1&$0S)4E$2SsnNLm;gP3;Elr!g#D%RMg2V3cIF=dD8</c..`Lpn4A1<LIibtJG/vn#J5Do.XR!+%C!rtSO86ss7#6_'wUU"
						.contains(AsmUtil.hashKey(className.replace('.', '/'))))) {
			// Admission needs hasImpl in both branches. For example, org.lwjgl.opengl.Display from
			// LIBRARY passes the prefix test, and its internal form org/lwjgl/opengl/Display is
			// not in excludedClasses, so it is accepted. org.lwjgl.opengl.DisplayMode fails
			// because org/lwjgl/opengl/DisplayMode is listed. For FC, the hashKey result of the
			// internal name is checked with String.contains, which searches for it as a substring
			// anywhere in the literal, not as a whole entry.
			return true;
		}
		// Every other combination is rejected, including hasImpl false for either target.
		return false;
	}

	/**
	 * Adds a wrapper under each public method's original name and returns whether the class
	 * changed. The wrappers are collected first and added after the loop, so the loop never walks
	 * over methods it created itself.
	 */
	@Override
	public final boolean accepts(String className, ClassNodeBuilder classNode) {
		// Only classes under org.lwjgl. get wrappers. All other classes skip to the annotation
		// check at the bottom.
		if (className.startsWith(lwjglPrefix)) {
			// This flag only decides whether a non-static hook receives the receiver typed as this
			// class or as java/lang/Object.
			boolean publicClass = (classNode.access & Opcodes.ACC_PUBLIC) != 0;
			// When this is true, no method of the class is hooked and every wrapper forwards to
			// the renamed original.
			boolean overrideHookTarget = AsmUtil.isPlatformImplementation(classNode.interfaces);
			// Holds the new wrapper MethodNodes in creation order. Each name is either the
			// original public name (hooked or reporting case) or name + "_orig" (noHook case), as
			// decided inside the loop.
			List wrapperMethods = new ArrayList();
			// Starts false, so a class with no public non-constructor methods counts as changed
			// only when the later callOriginals pass reports a change.
			boolean transformed = false;
			// packageSlash is the index of the last '/', and it is used to split the package from
			// the simple name.
			int packageSlash = classNode.name.lastIndexOf('/');
			// The name is built as: "miteren/client/lwjgl/hook/" + the package after
			// "org/lwjgl/" + "Fc" + the simple name. For example, org/lwjgl/opengl/Display becomes
			// miteren/client/lwjgl/hook/opengl/FcDisplay. This assumes the class name starts
			// with "org/lwjgl/".
			String hookClassName = "miteren/client/lwjgl/hook/" + classNode.name.substring("org/lwjgl/".length(), packageSlash + 1) + "Fc" + classNode.name.substring(packageSlash + 1);
			// Inside the loop, entries are changed in place, for example by renaming method.name,
			// but no element is added to or removed from classNode.methods. That is why the plain
			// for-each over the list stays valid.
			for (MethodNode method : (List<MethodNode>) classNode.methods) {
				// Non-public methods are left untouched and get no wrapper.
				if ((method.access & Opcodes.ACC_PUBLIC) == 0) {
					// The test checks only ACC_PUBLIC, so package-private, protected and private
					// methods all land here and keep their bodies and names unchanged.
					continue;
				}
				// native methods, excluded methods and flagged classes keep calling the original body
				boolean noHook = overrideHookTarget || (method.access & Opcodes.ACC_NATIVE) != 0 || excludedMethods.contains(classNode.name + "/" + method.name + method.desc);
				// Stays the computed hook class name. It is the owner part of the string that is
				// hashed into the override key, and it is also the starting value of hookOwner.
				String methodOwner = hookClassName;
				// Starts as the original name and becomes the wrapper's name. The noHook branch
				// swaps it for name + "_orig" so that the wrapper and the kept original do not
				// collide.
				String methodName = method.name;
				// The wrapper MethodNode is created with this value before the receiver parameter
				// is prepended. So the wrapper keeps the original descriptor, and only the key
				// hash and the hook call see the extended form.
				String methodDesc = method.desc;
				// Constructors returning void are skipped, so constructors never get wrappers
				// here.
				boolean ctorInit = methodName.equals("<init>") && methodDesc.endsWith(")V");
				if (ctorInit) {
					continue;
				}
				// Seeing any public non-constructor method counts as a change, even when the
				// wrapper only forwards.
				transformed = true;
				// Snapshot of the unextended descriptor. It drives argument loading, the return
				// opcode, the forwarding INVOKEVIRTUAL or INVOKESTATIC, and the reported
				// descriptor on the fallback path, none of which may include the added receiver.
				String originalDesc = methodDesc;
				// After the branches below, this holds the original public name when hooked, or
				// null when noHook. It is copied into hookName as the default hook method name.
				String newMethodName;
				if (ctorInit) {
					int lastParen = method.desc.length() - 2;
					method.desc = methodDesc.substring(0, lastParen) + ctorExtraParam + ")V";
					newMethodName = "ctorInit";
				} else {
					// The original body is kept under name + "_orig". For example, create becomes
					// create_orig.
					newMethodName = methodName + "_orig";
					// With noHook, the original keeps its name, and the wrapper is created under
					// the _orig name and calls back into the original.
					if (noHook) {
						// Example: for a native public void foo(I)V, the class keeps native foo,
						// and a new non-native foo_orig wrapper is added whose body calls foo with
						// the same arguments.
						methodName = newMethodName;
						// The null is only ever copied into hookName, and hookName is read only on
						// the hook-call path, which noHook never takes.
						newMethodName = null;
					} else {
						// With a hook, the original body is renamed to _orig, and the wrapper
						// takes over the public name so existing callers reach the hook.
						method.name = newMethodName;
						// Example: public static void create()V is renamed to create_orig with its
						// old body, and the wrapper named create takes over. Callers linked
						// against create now land in the wrapper, which calls the hook or reports
						// the call.
						newMethodName = methodName;
					}
				}
				// The wrapper copies the access flags without ACC_NATIVE, because it gets a
				// bytecode body. It keeps the descriptor, signature and exceptions, so it
				// overrides and links exactly like the original.
				MethodNode wrapperMethod = new MethodNode(method.access & ~Opcodes.ACC_NATIVE, methodName, methodDesc, method.signature, (String[]) method.exceptions.toArray(new String[0]));
				// The wrapper is added before the abstract check, so abstract methods also get
				// one. It copies ACC_ABSTRACT from the original's flags, which makes leaving it
				// without instructions or max sizes valid.
				wrapperMethods.add(wrapperMethod);
				// Abstract methods keep an empty wrapper with no body and no max sizes.
				if ((method.access & Opcodes.ACC_ABSTRACT) != 0) {
					continue;
				}
				// Decides two things below: whether argument slots start at 0 or 1, and whether a
				// hooked call needs the receiver as an extra leading parameter.
				boolean staticAccess = (method.access & Opcodes.ACC_STATIC) != 0;
				// Hooks are static, so instance methods pass the receiver as an extra first
				// parameter. For example, (I)V becomes (Lorg/lwjgl/X;I)V.
				if (!noHook && !staticAccess) {
					// Only used to build the extended hook descriptor for a hooked instance
					// method.
					String objClass;
					// Example: an instance method (I)V on public org/lwjgl/X gets the hook
					// descriptor (Lorg/lwjgl/X;I)V.
					if (publicClass) {
						objClass = classNode.name;
					} else {
						// For a class without ACC_PUBLIC, the same (I)V becomes
						// (Ljava/lang/Object;I)V, so the hook's first parameter is declared as
						// Object.
						objClass = "java/lang/Object";
					}
					// Only the hook descriptor changes. originalDesc keeps the signature for
					// loading arguments and choosing the return.
					methodDesc = "(L" + objClass + ";" + methodDesc.substring(1);
				}
				// Starts as the computed hook class. It is replaced by the owner part of the
				// resolved override target when a key matches.
				String hookOwner = methodOwner;
				// Starts as the original public name, or null for noHook. It is replaced by the
				// method part of the resolved target when a key matches.
				String hookName = newMethodName;
				// True means the loops below emit real load instructions for the receiver and
				// arguments. False leaves the wrapper to the reporting body, which only counts
				// slots.
				boolean customHook;
				if (noHook) {
					// With noHook, no key is hashed or looked up. Setting customHook here makes
					// the loops emit ALOAD 0 and the typed argument loads that the forwarding call
					// then consumes.
					customHook = true;
				} else {
					// Stays null after the switch when no case matches. Example of what gets
					// hashed: for static create()V in org/lwjgl/opengl/Display, hashKey receives
					// miteren/client/lwjgl/hook/opengl/FcDisplay/create()V. For a hooked instance
					// method, the descriptor already carries the receiver parameter.
					String overrideTarget;
					// known hook implementations, keyed by the hashed owner, name and descriptor
					String overrideKey = AsmUtil.hashKey(methodOwner + "/" + newMethodName + methodDesc);
					// A match redirects the call to a fixed owner/method. Several keys may share
					// one target.
					switch (overrideKey) {
					// Case labels are distinct constants, so a key matches at most one case. Many
					// cases share a target string, and the descriptor passed to resolveHook
					// afterwards is what separates them.
					case "B&j-<$ZgcVkIP/<>-SXO06Q>P+a>H=(G[gNsUOPF":
						overrideTarget = "miteren/gv/a";
						break;
					case "B3X<-/2/'Sct^&Hq4F?h*OHPomYPh=CWeq!CjQse":
						overrideTarget = "miteren/ds/d";
						break;
					case "]#:9j-pgMho,%*H/3(9e>HWUVh>c8U;@/aB_ru_1":
						overrideTarget = "miteren/cM/b";
						break;
					case "&Z$^.bHLLW]`7X)XZZ[2Yok%`eknPAQ1=^*5A/qH":
						overrideTarget = "miteren/h/a";
						break;
					case "tkch#SsN!2@(hCKqZ3s3qK!2^OFLZdc_e<Z^'P7@":
						overrideTarget = "miteren/aT/a";
						break;
					case "<#e#_B0X:8[R-0AY4mW*TFL<?0+4/9>+R7e:!-1R":
						overrideTarget = "miteren/gv/l";
						break;
					case "e&KV0U6Ooj8AR,S'e$!(s$awUB6VJqGc`g#@.S*,":
						overrideTarget = "miteren/ds/c";
						break;
					case "cbq9ehQ?>0V/bZ5ESWtX+aXaN/H!HZ[HKI,[i,%E":
						overrideTarget = "miteren/kw/b";
						break;
					case "?goPmi-$*D]g;d9.b;w$+YHp0.?]$mfTIi^AQ5#C":
						overrideTarget = "miteren/gA/a";
						break;
					case "!]?<k0uKGBZU`543:`ek4lM*LDp0J(94,>X&U3eu":
						overrideTarget = "miteren/jR/a";
						break;
					case "663^*t?Ds;8;O1>IEN7.P25U.V*@PwXUBYw2`3^'":
						overrideTarget = "miteren/cM/a";
						break;
					case "fufewb^VYPfT$UR/1*IJM[p=,$&juS_6tr:JPaJ)":
						overrideTarget = "miteren/kw/b";
						break;
					case "=_7mkY`g&rOnL]NcvYcPqgA<.qu5%`6bH?P=QfiU":
						overrideTarget = "miteren/cM/b";
						break;
					case "^rs$1:p8_D7Xn!$J[s3Qga6M.$!BeY=pi/DB@$j/":
						overrideTarget = "miteren/dn/b";
						break;
					case "cLw91ne]j5c&%rS'TbTjSvq!:MZnmb^2<mv5j35X":
						overrideTarget = "miteren/kw/a";
						break;
					case "H84/?nn.NfC!Twm-pF(-XQiiOjM#jbI8HcOF&t<2":
						overrideTarget = "miteren/gv/a";
						break;
					case "o:a%v&q&$t%Ng]E@X#X88O:Yg_)_'99w!s9fu1R]":
						overrideTarget = "miteren/gv/a";
						break;
					case "pV9r*M_O-VaEnW;!,[qEZ1!G,7Bp9MC/b+)G$rIb":
						overrideTarget = "miteren/gv/c";
						break;
					case "^;%W)oQT4wZ`b:l;!%3G3a`'@t8QvD?/sLr[q9XA":
						overrideTarget = "miteren/cM/a";
						break;
					case ");In-LFh6?X;qtTd*Mo-HtCv>8l0)Pu$cdXR!cL<":
						overrideTarget = "miteren/iJ/b";
						break;
					case "f^pwgu3(fnBKA_vbBgCZt=1Mk]>N/5TivO.47&.:":
						overrideTarget = "miteren/bH/a";
						break;
					case "4tiG*k%<*gA&GqEDBAgU/5^<Vsp@_(I-Iw2Hu;lB":
						overrideTarget = "miteren/dn/a";
						break;
					case "QF_S0:-pH:Ls(2,7C3_w(B]_Kh`v5e?=V8ro/<Fr":
						overrideTarget = "miteren/aT/b";
						break;
					case "m7FiAEqQ$bHQFv@q?p_Mj=*(e([jevL=cLcePQEU":
						overrideTarget = "miteren/gv/c";
						break;
					case "i[a2?_@<c^fYfENqE&m$tR,U9a!pFur`YlqRW(7N":
						overrideTarget = "miteren/gv/e";
						break;
					case "7$@5jkE2&r$F_`Z1]4V$cuSD:pBPWX[>X6;Kb&re":
						overrideTarget = "miteren/gv/g";
						break;
					case "3ai251RsA$RR,-RQB$u;Z.@]'-fsJ,F1!t24b=?[":
						overrideTarget = "miteren/eo/a";
						break;
					case "co;:J+/6@jDulRM'#%'`?Efd;:E5p+QDN,qNL%fa":
						overrideTarget = "miteren/gv/a";
						break;
					case "PY&ovCIYp+@Y1e>D!SXS:pb@__/q_!#ud6GRp3JN":
						overrideTarget = "miteren/cM/c";
						break;
					case "7nHdQsd4@7K[>M9RgI@OkW#RIH=E_T?%aQsRV=r2":
						overrideTarget = "miteren/kw/c";
						break;
					case "_jvh4,ml7%!OvmrR0v[6]%>>1n7MA1L1#WXY_M3d":
						overrideTarget = "miteren/gv/b";
						break;
					case "q2b]q)wQBm_Z#of@%/.Qq_6iAU)#)gB_?M/fmD$6":
						overrideTarget = "miteren/gv/g";
						break;
					case "0Z$S:t=`nP57>`n-4;3QNlke/katfrI(kwn3)9^Y":
						overrideTarget = "miteren/ds/a";
						break;
					case "kF&F@JAHNhVf999WueL$Y#'iZr^L@<8s'p]F6_Da":
						overrideTarget = "miteren/gv/a";
						break;
					case "krd8i%5O'cMVw$]X[T`,5Xs`gNsZN'KEq#KsW?L7":
						overrideTarget = "miteren/iJ/b";
						break;
					case "^b#&PI3W8GH`Mh1:d$2VH!w*#R4OXJ?G1n0=O_qu":
						overrideTarget = "miteren/ds/b";
						break;
					case "5j3Yd9-0USKZ_uc`$:EWY)1=`gISGNNtPY>,d%8u":
						overrideTarget = "miteren/gv/a";
						break;
					case "&g:^6=V8(cQ*,duskR>]djTZmV!,56Q3fbV;g>.3":
						overrideTarget = "miteren/aT/b";
						break;
					case "TafX(OBMq8lwotFq0F6TKJ;$56hgBfgYuGtMo,BY":
						overrideTarget = "miteren/iJ/c";
						break;
					case "QvuRdD21NI;Ru==ms-X>%@%iW%O#Vi;EM'Mau3<@":
						overrideTarget = "miteren/gv/b";
						break;
					case "Y;ZrE!5(DJ[]eF0sSGvU0^7kM]*nto6gp5*#bhBj":
						overrideTarget = "miteren/fn/a";
						break;
					case "L;.)'ZuX(@.G3j1t(BZhp5<WbHEi:Q8rp=ksw87-":
						overrideTarget = "miteren/gv/d";
						break;
					case "i^<FqknIDo,JWB4o^<6?<:I[TRcY?I?Hr,.(DI(4":
						overrideTarget = "miteren/aD/a";
						break;
					case "+6e`dAD!Q`=N`#!bA+d;Z*_R.(^>iG+<]PYs+^L:":
						overrideTarget = "miteren/jA/a";
						break;
					case "Kp,nl+K)590_?a7XS9vbB]8febc3.UeH+wmF*7L+":
						overrideTarget = "miteren/gA/b";
						break;
					case "AYrr<dll=6eD)O6DS,Z?WKm9k8KQ+r&B'RP1p;c!":
						overrideTarget = "miteren/ds/j";
						break;
					case "'R(aup5p)&##]KJg<')AhjOAlmrvl$O_*@Z'ngc!":
						overrideTarget = "miteren/gv/a";
						break;
					case "b'GSS-X)Fsq>%A+@31VPeD:ZtWHpWq*Z2]f-_Dwf":
						overrideTarget = "miteren/cM/a";
						break;
					case "hqk-L#?,WB92keq/4NcN;I4*b6s9M.S:Y_b/9O#m":
						overrideTarget = "miteren/aT/b";
						break;
					case "Wt/d2J7>t.$,QKaa[Z30Q-b3;ss:b#f*aFu]g6tu":
						overrideTarget = "miteren/ds/i";
						break;
					case "d,*[pJj9#,_E#aVoMeGPCecVg@hms/Z`f<.T)c(Y":
						overrideTarget = "miteren/gA/a";
						break;
					case "9uU!LEqe]lC1ps!c6&GrXE+^YJBb-$/6,d(qtTY6":
						overrideTarget = "miteren/gv/a";
						break;
					case "9ZNk5d1h+_4fBn7hX5)&!&d%8S3emd0pLqZ@=2T&":
						overrideTarget = "miteren/s/a";
						break;
					case "]*S`9-bmA1LT[Oajf&Std<8j3A/iGV@I/RwPU_fC":
						overrideTarget = "miteren/kw/a";
						break;
					case "EQErUF<Bo:`&iuj?r5!NZf^GLnLk#7X.`/A'C#;v":
						overrideTarget = "miteren/gv/c";
						break;
					case "/0A@B@vo9>j>=l!H<e=)p7R:O)INlFti-'3B(F,+":
						overrideTarget = "miteren/gv/d";
						break;
					case "=s:vGm]-XB@P=h>saW`#S)h!c=f+rTfg_Y9XMPT.":
						overrideTarget = "miteren/cM/b";
						break;
					case "RcMZVp8W0u0m/:VkujS817.$[h87c<VmJU@=Q`#H":
						overrideTarget = "miteren/kw/a";
						break;
					case "+GS1b!UhqAQQsjtZSL4tlr=2kQt,h,Gt@IO_C].U":
						overrideTarget = "miteren/kw/a";
						break;
					case "1^tJ!-A]!q&Egw-`i5=r7=GQSW,gIdi-SER:IKXD":
						overrideTarget = "miteren/kw/b";
						break;
					case "N&?``^^a=V.w^'?Em][)NT8NL:Ketv49uKJi2Rh]":
						overrideTarget = "miteren/gv/c";
						break;
					case "4m-v?L$j.=l+$$YFjagYJTcub3XA%^YMB/RgDjme":
						overrideTarget = "miteren/gv/a";
						break;
					case "3),-rkS*K5d/')sllBku?4n*.8%FR-W]vw4DY2gg":
						overrideTarget = "miteren/gv/a";
						break;
					case "B/%g(o1[D3.NoC]bIEIsnHgNT62`2DPI'(/]89N[":
						overrideTarget = "miteren/cM/b";
						break;
					case "[sMTtdI[4*(Sn)d@7!KthQ[qF)c71BT5@mBB*0Ph":
						overrideTarget = "miteren/kw/c";
						break;
					case "W^;%SI`FQ(qOlEQ[6iFTGF422+.0`K=mRj[)UM)X":
						overrideTarget = "miteren/kw/a";
						break;
					case "^uDciV*WLb#YTw?(E5rvc(Q_pY](G=6=U1`YuOQ2":
						overrideTarget = "miteren/jc/a";
						break;
					case "T+6bhaj1c^M_NbEK(&F*,EoSo2tRN&o7l_t(`t!R":
						overrideTarget = "miteren/gv/d";
						break;
					case "hJ%b?8u5R!s!6S8dKwf*IMBIQPs_CsqJ![KXgi7/":
						overrideTarget = "miteren/ds/f";
						break;
					case "AInqooEwXdFoWiS<spLu<rot3*-^ZLkvDG1SJc&+":
						overrideTarget = "miteren/ds/g";
						break;
					case "sV/G+=)t@,.WB;WMQ/[Hl$liR+e/^rS^<S`D9bO;":
						overrideTarget = "miteren/gv/b";
						break;
					case "?&7eP8L>6?Q:kb#kaOK$C^TllR-jag!1-R8L%Cs8":
						overrideTarget = "miteren/aT/a";
						break;
					case "_h_6l,7!;beJTh!$ew'raZ$U6j)w('RP)R<jZ&.f":
						overrideTarget = "miteren/ds/a";
						break;
					case "*cNSHJnov=KBs20Dko&9p+3<6pVn[J,kew36p.!(":
						overrideTarget = "miteren/aT/b";
						break;
					case "9s`l./N.6o;C?NQ-1q9klqDQcekJn?'2=<2(_&7-":
						overrideTarget = "miteren/iJ/a";
						break;
					case ">'s^W?&ongc&8PibBwF6sd9C,#).5XP0wQ*l/Zon":
						overrideTarget = "miteren/aT/a";
						break;
					case "Z[NZG9MF&DDn?5EtV([$*O#TG8j*eE4=)#Seb<cV":
						overrideTarget = "miteren/dn/a";
						break;
					case "#eEEFK'Ps?W_Gfu5RP*A);3O/JfQ.-g]sP:Id1Vw":
						overrideTarget = "miteren/aT/a";
						break;
					case ":dpYo_Fdr;lbH))cJu.`^0tt?>:L[nAUENbsSJ#P":
						overrideTarget = "miteren/gv/b";
						break;
					case "?>e9EXSH;XX$%HNgAtL_u7p'`@+?twe@TwpHE$1[":
						overrideTarget = "miteren/cM/a";
						break;
					case "drd!BZf,vSNZ?=[YkRF*bOI*!83gQ5jrkZ5MdR7:":
						overrideTarget = "miteren/s/a";
						break;
					case "N7pR.:)t.ZQ.USq^V(-S!XnoW!43<Jf23smPUA^E":
						overrideTarget = "miteren/kw/a";
						break;
					case ".M6nD8C[pOh%Dv_T>GWNG:8Ma]i`>/r'wSM:KBiZ":
						overrideTarget = "miteren/iJ/a";
						break;
					case "l$HnTW8s6EaG(dZ&P$c!`@m?6LPiJu!^VZg+<#EQ":
						overrideTarget = "miteren/gv/c";
						break;
					case "`9E&QPv@%B2[+7n,PiTmSih6lj#ZqhM=%h-:pgqQ":
						overrideTarget = "miteren/s/a";
						break;
					case "XD3;q2`G@%rs1Jt`X8o@t[S6F%uDHs]8fGoLpDlP":
						overrideTarget = "miteren/gv/e";
						break;
					case "NtRn#nY0I7s0wf3Yj+,!T$*iC#IhcuPBqjG*G[A<":
						overrideTarget = "miteren/iJ/a";
						break;
					case "lUTudd2<nY(Y=ak<wgB4QRVsUr4@]iEt#KfnN.Qj":
						overrideTarget = "miteren/gv/m";
						break;
					case ">%G$Pk*hBu#Y`7A7;e1DQEZ+tC<LeabZ]h.=:dR@":
						overrideTarget = "miteren/iJ/a";
						break;
					case "XG]`wFmr_A%bH/(YnDE;0h*HE%E-2P2aGT(,0=J#":
						overrideTarget = "miteren/gv/b";
						break;
					case "85R>a#F8+:QW&>1TM6WqM<_Ho4sr9_J*+oI@<hp#":
						overrideTarget = "miteren/aD/a";
						break;
					case "L^SP;duIeum`8l^/0uiHkL*<h*2j+j?d'l^+A/)D":
						overrideTarget = "miteren/jR/a";
						break;
					case ":8+LJa<Mqt;(A+-!&bF>7#<H:V2;jCR%3F-NBhUI":
						overrideTarget = "miteren/gv/a";
						break;
					case "%ni?1%?7?.=i1b)6fKqNr^QM<)w8mDPfpZ#Obi?4":
						overrideTarget = "miteren/gv/a";
						break;
					case "[!9RF45g=9Mstc5LBM?mAda>B-'_/.(suGEfLFW>":
						overrideTarget = "miteren/iJ/a";
						break;
					case "Ap#Q=rI@f4q>O?*lK2?2r=Ph2G&]dS$8c3Ib[YQ>":
						overrideTarget = "miteren/gv/b";
						break;
					case "tF3:fjuw^Ic]qLM54,>q0r#Zk69^)2YYiY]ktb5,":
						overrideTarget = "miteren/bH/a";
						break;
					case "CKJD*5320@S.k.<g2-CW.HprBn`jtZAWNsvZp[VS":
						overrideTarget = "miteren/iJ/c";
						break;
					case "Yn[-!B,`&X#^g,RhoQ]Xqg:QL+&%Q1atHnf09`2)":
						overrideTarget = "miteren/jc/a";
						break;
					case "*=k2mASuuQ#6`S->//JLTK'uD/gLDqt`8Z6IbJPm":
						overrideTarget = "miteren/gv/i";
						break;
					case "!RtBi9_3^X)f&BZf5+fbd*ONd8vh,O/I,J>N`/Xk":
						overrideTarget = "miteren/aT/a";
						break;
					case "`Y`u^0(:=%MpGYu9mFbZGoMLG-Yh3p,$0S%k5SkM":
						overrideTarget = "miteren/iJ/b";
						break;
					case "al*)*Xd(9Mb=]_6dvQn$gnORL8S``@hWMV(Fo'&t":
						overrideTarget = "miteren/gv/h";
						break;
					case "Is?sHoRXr+XWPH`]$Q;)2f7iM:Q8F`sW[+%al)EM":
						overrideTarget = "miteren/gv/a";
						break;
					case "P6?bP([GUu@rOa(eCnQO;hf$j#$b7(c_BC81$U;C":
						overrideTarget = "miteren/gv/b";
						break;
					case "jfD(Y/2oDY0B;5As6qXZ51MDYOn2H4SnL`B&Q#cQ":
						overrideTarget = "miteren/gv/a";
						break;
					case "eVd?(45Mf@IWuKi&P=pTt*MQj'-a$fLhjuC+ai%+":
						overrideTarget = "miteren/gv/b";
						break;
					case "=TS'rmuvbb]D_%!!]9/sNjf]o6rn-AiN1J^r%NG&":
						overrideTarget = "miteren/dn/a";
						break;
					case "1#'hWX<qVi7NcUSiWv#de]hIZ&]q.c4R%BC9PjRP":
						overrideTarget = "miteren/dn/a";
						break;
					case "<G1gc:iHZ8R'0%c<))+7_#qCoe@M@&KmW64$Qc(B":
						overrideTarget = "miteren/gv/a";
						break;
					case ">?s<2IOM2K=5t@?'uZa(7Nwgnr-X[U?mh)k1.JlZ":
						overrideTarget = "miteren/gv/a";
						break;
					case "pIOrLD,ph8XN_-qE4]M;4w86k-<0?Am9iE+ba?$^":
						overrideTarget = "miteren/dn/a";
						break;
					case "=;T:_:8Rb:bGnE?ZTCU='LDC[osNZL2Cl.KhGsoY":
						overrideTarget = "miteren/gv/c";
						break;
					case "A@M)qP*XUFBH'Fq*tN<R)UiRP2)2lLF_OJ(eIjLv":
						overrideTarget = "miteren/gv/a";
						break;
					case "u,T*/lcQ6f?%lRe]V]o*$O1We6s6JAZH5[e`SeAU":
						overrideTarget = "miteren/iJ/a";
						break;
					case "CAW2fbj>i-:l5O>lk,ljH_3e0@P>o18miCF.FB5.":
						overrideTarget = "miteren/gv/b";
						break;
					case "J2N2apO?r@rBrCr9@Q`gY+gI9E3:%=)?$?AMwL?a":
						overrideTarget = "miteren/iJ/a";
						break;
					case "GXa@bDH'=Bej[2-l9mOC6?i/2!1.kwNP%>Q0FNKV":
						overrideTarget = "miteren/gv/a";
						break;
					case "3hllpK6Zqsl&FkM'/Z^[94).V0V;,%e83N`)6DnP":
						overrideTarget = "miteren/aT/a";
						break;
					case ")Mw$)s2G6B6InXj=^s,<&(kGU<Juq<*--CiSQ4e`":
						overrideTarget = "miteren/gv/h";
						break;
					case "N)oE8^=ZEKBUY).KN]d,.l!sQbN<:qX&t1Y7:o@!":
						overrideTarget = "miteren/ds/a";
						break;
					case "JLlYt6:X*FUGR1:oL?P[&]-89I00>SUQtR)J*?G3":
						overrideTarget = "miteren/gv/b";
						break;
					case "g:<`j!+0MOjaMMQ73g1W[kk8(4(4N^NT61H8<$sk":
						overrideTarget = "miteren/gv/c";
						break;
					case "(=7%aq!EG-%%@NX<.lue.MLLOn4QG^32&fDu3H^h":
						overrideTarget = "miteren/kw/b";
						break;
					case "B6mvYF+7m*0.H3_)*SQ2C'vsM7UJ:kZj.NU-PJo*":
						overrideTarget = "miteren/ds/b";
						break;
					case "s9AJ']8O2(n^6W]J;D%eFkA=dsX9NnHDw?F4gmsr":
						overrideTarget = "miteren/gv/d";
						break;
					case "MC17RZb<iG&b!CFtI?tr4fiIh1ZI3iLiZ7lnV`u6":
						overrideTarget = "miteren/cM/a";
						break;
					case ".*,bHjh:]QkZGD*;.bl*!e5'^7C:g^M!;F5sNM$=":
						overrideTarget = "miteren/s/c";
						break;
					case "Qo)e+4nkR5HL0bVOkL?n=4mJg]kAKqCAU@4.&KDG":
						overrideTarget = "miteren/cM/a";
						break;
					case "2s-a3V$=5L[DK+gX24!eX=WT-_wQQX`3ubM6J4<O":
						overrideTarget = "miteren/dn/b";
						break;
					case "C]IZQFu%Zd=WdSVA!#Gs%Z_IHKFwDt0uSZ@>BK<D":
						overrideTarget = "miteren/kw/c";
						break;
					case "epB)vgo$GOLo7?2a^ZS#<Q%$/%Zq@;G*c$g%E>])":
						overrideTarget = "miteren/iJ/a";
						break;
					case ":v;=aaIp5DPaTNY@ZjYQYl)jImZo(2+@Y_OsU$S]":
						overrideTarget = "miteren/dd/a";
						break;
					case "aC8HGT_.]n1Y1h8G)c>3C`K2%Rp%(F5*&qKR]N`r":
						overrideTarget = "miteren/gv/j";
						break;
					case "kpChq[9p8Q]5d(jBSVcT.Q;UsNe!o$XCCnWZFpGk":
						overrideTarget = "miteren/gv/a";
						break;
					case "ni/&8%Z>%h5d/&v[mV=rFJRco.-]$+1w<St15lg/":
						overrideTarget = "miteren/iJ/b";
						break;
					case "hj>GH+hX;V:*g93-j3nQLrj*G(gwF`Hv]bZ[Hr?B":
						overrideTarget = "miteren/hf/b";
						break;
					case "]U1N;3Y>?'Mh@5=I'E]Z=wj3(l?Qgo'H6]6cIFWA":
						overrideTarget = "miteren/gv/d";
						break;
					case "eiJrhtq!;uaZV'.#!Z2ZmKohWNMO>)qrN]H0=;Md":
						overrideTarget = "miteren/j/b";
						break;
					case "O&gTs[,r[sNhpfOUK7YF3UnVZg%P)M8FsO@P[[3s":
						overrideTarget = "miteren/gv/a";
						break;
					case "fml<4H)l'o'bSdvpBfhff_vrP:QI1lkhbu_7o_d?":
						overrideTarget = "miteren/cM/e";
						break;
					case "FIT<@GA@RIn`<iYG=,_CiwUC0W4okg9;;aF,M.C:":
						overrideTarget = "miteren/cM/d";
						break;
					case "..P1OO1HW@RI-u`KG!iV^gJl%e;/*XFR,*5Fo>j=":
						overrideTarget = "miteren/iJ/b";
						break;
					case "irl(Zpr_ljC>tQ)+0UB.=QBE)BRW$X?,20b2Wk*J":
						overrideTarget = "miteren/hf/a";
						break;
					case "iPr[1Q,B1q.iM[/?aQtQ1RR-N(`S,TDHE+w!`R`L":
						overrideTarget = "miteren/gv/k";
						break;
					case "@3;*E@0sROkm>[.2Og7!Z56]Rb:!Jt[Xc0qh*+b>":
						overrideTarget = "miteren/kw/a";
						break;
					case "ns4dr+JdL@_pGFL^(NV-n-m[Qnt!%1VZ`L[6sUaM":
						overrideTarget = "miteren/gv/a";
						break;
					case "_WtkrfB-?>jOr-A3S*aJE^/_E._^+w%RaoC<@^=k":
						overrideTarget = "miteren/aT/a";
						break;
					case "cr/$KlUM(H@UcNZtrnLDl7ZuY=Dmp[Z4eq)FCk*E":
						overrideTarget = "miteren/aT/c";
						break;
					case "7Zj&>oRUsI`LA%n8kK4O2OgD`qXV2dS59tG%;[U<":
						overrideTarget = "miteren/hf/a";
						break;
					case "0oo0lF(AI8X'nWc<SLL!:Z_':FwF0l/_Clktot]?":
						overrideTarget = "miteren/iJ/a";
						break;
					case "+i1'-H+44?Pd%Y!t!DQ<h6)b41k+fQh5[)kp]e^#":
						overrideTarget = "miteren/gv/a";
						break;
					case "J=;dp.@Qi`QDCpe>@>_Nsn396WVPwP>CiBip^Ogq":
						overrideTarget = "miteren/gv/b";
						break;
					case "5*9Xa%j$KMfkJUn-rHhYDJ+r?pgSO,Tg6)!,o%N@":
						overrideTarget = "miteren/ds/h";
						break;
					case "2;1$BQw`qWX`nk=<U.h<$q&NK=G_W!L?['966YZL":
						overrideTarget = "miteren/gv/c";
						break;
					case "$V5MRK5KR@$#1Ko!@DZFOp,P.NY0H#2]M'hSLUP#":
						overrideTarget = "miteren/s/d";
						break;
					case "L2uslfc,k?[4m:cU^C)%BCa0tPWC^cMr8vh^U1J7":
						overrideTarget = "miteren/gv/a";
						break;
					case "CGa@b(jWG/&OIM;68.LIS_3Sm9b6TQWDe/'B9sPn":
						overrideTarget = "miteren/jA/a";
						break;
					case "KFHW+r?X+JrmfNV=:j&NaPJ.6L:M[Un@Gb*i]7+!":
						overrideTarget = "miteren/iJ/a";
						break;
					case "O8-8<8BrA?@,PW856O2'owJ]TG*p'u*:7)Fp=7ol":
						overrideTarget = "miteren/cM/a";
						break;
					case ")9r_[F//9ad[tY7l-`2J.QRrF#V/6GCp$vo3Ir$N":
						overrideTarget = "miteren/iJ/a";
						break;
					case "N(M+C<Y';R[IUCTC93=+.gP<@72?LqSjJS@!kBeW":
						overrideTarget = "miteren/jk/a";
						break;
					case "Du9u]PH]]w7'qUM+1KwNKe5C)?PgRSXFeLfP56F3":
						overrideTarget = "miteren/gv/b";
						break;
					case "qgp9gpd^dG0Id.,]Mg-H&BIU-X4*D;5,Um=if[nf":
						overrideTarget = "miteren/s/a";
						break;
					case "8?p1ad1+!fmF+c2gBaE<`oC;7G6J5L4T&A=rD.1?":
						overrideTarget = "miteren/ds/e";
						break;
					case "kQQ$<+7-&o@Llr_7#$WhqjME=-OT4-spGVRO?lf>":
						overrideTarget = "miteren/kw/b";
						break;
					case "OwvG4([q+W/[w.*2a9S!>F2$4K0!k93F`REHNI&U":
						overrideTarget = "miteren/gv/f";
						break;
					case "s4wIIlGw4H)<awLkfiUUU,;R0Xs?@NTpbw12)'+5":
						overrideTarget = "miteren/dn/b";
						break;
					case "YTU2%5MRUjpgDtS6jooLEn?ITa,814KMMd#S7WhB":
						overrideTarget = "miteren/aD/a";
						break;
					case "Ej@F-.$l>;b1jQ#BAUb:*XPU`hSMGqt16W/d,wC=":
						overrideTarget = "miteren/s/a";
						break;
					case "+^flJX9$R$M1MH>LBLb)e2i[wmh[#9Qc]=5bBF$Q":
						overrideTarget = "miteren/cM/b";
						break;
					case "AS0B<6?YF[Q7'doY3;$5/KL:jn/p!iLZk)b^]eq+":
						overrideTarget = "miteren/dn/b";
						break;
					case "lvrC!OSK6q,(MVNJitI'1LH>cNh]tk6`Kcoj2fPb":
						overrideTarget = "miteren/jR/b";
						break;
					case "Ce*tQ7XAFGS;`Dgi(L-vKbv`ZL+ZK%!lk2QHE<'2":
						overrideTarget = "miteren/iJ/d";
						break;
					case "L&i9TSg/i'2W:#oG/@C3j_!tj3O6)R6#AFI#XjKb":
						overrideTarget = "miteren/cM/a";
						break;
					case "JC-:'_0^^693#;vk-0VXe;t^BQKl[8Drg.$(2QGC":
						overrideTarget = "miteren/aT/d";
						break;
					case "NWaCbkYX2FmtOg)KKk]>4j^0.$`fB]OWCLsJ112w":
						overrideTarget = "miteren/aD/a";
						break;
					case "hV0NN_D3OwbwRpZ'/4c^9VBf1qRSNnVtKs'eE8$#":
						overrideTarget = "miteren/gv/a";
						break;
					case "?F:='i'8_;fmY6=(amY7q9'<U%%6sG)`-nQK%A5O":
						overrideTarget = "miteren/gv/b";
						break;
					case "ch,Bg+6brw0]9XV+OohIn$UqN;[2>M,4%u]>ok'b":
						overrideTarget = "miteren/kw/a";
						break;
					case "rQ4#%F)d2[lOvgWCv]LoGdQbP?Ws+[K^mG=_9H.F":
						overrideTarget = "miteren/ds/a";
						break;
					case "IYLUQ:?t1*MO1]daF++__HN6RG1?OF9#WeDI!e:h":
						overrideTarget = "miteren/gv/b";
						break;
					case "^4V7K$]Nk&J]NZ[JJm;J]0`fpPR&qf.gB;G31CY2":
						overrideTarget = "miteren/gv/e";
						break;
					case "Lh9(Z5<OANj/$f2[%!diU^%f*#Q4B%tjf*.rJ?C?":
						overrideTarget = "miteren/iJ/e";
						break;
					case "s%Cefp4E%,$!*K[g;a@9*w6,N0nL8Hh')a2lDv3r":
						overrideTarget = "miteren/gv/a";
						break;
					case "QJm?_k'W>p>:!E)D4je*mY3*Xl+%c>9A%$br<&)*":
						overrideTarget = "miteren/ds/c";
						break;
					case "?/c6o$pC9$U!@WPS6];@Z@aM'2nLT_2%dRb#h'Dw":
						overrideTarget = "miteren/gv/b";
						break;
					case "HX+&:>:R^.'Ro)Sf0*ao]eQs/QAsOSZY:o^eD+,m":
						overrideTarget = "miteren/aD/a";
						break;
					case "P]aP[KYoU`9LH*D41j$R>3Z#;V%i]DsF_St/HIv^":
						overrideTarget = "miteren/kw/a";
						break;
					case "aD#+SZ>$4SjfS$nO:XGP'd@eI;'4p4lULJkdm`w`":
						overrideTarget = "miteren/dd/b";
						break;
					case "u.ZuR$NA:2[qkGcPXAL<&bt(r`G83Sqo9fk<VT0P":
						overrideTarget = "miteren/j/a";
						break;
					case "gdpO`Pqh#In::YTD8j!$#bgK&sF7aqE8BnKad=K?":
						overrideTarget = "miteren/iJ/a";
						break;
					case "ppTHIPaI@L'C*R2]t_k)4%'a8`g8>GL@g_UKtXG$":
						overrideTarget = "miteren/ds/a";
						break;
					case "nN:hCKQ&^<AL.M>1FMoW;b^P3/ij@G'NqZ$N!R[g":
						overrideTarget = "miteren/gv/c";
						break;
					case "ID+)da+L6+(^Bu'Fb!u1F)=cJ5cj9Qc(]/3qHN+0":
						overrideTarget = "miteren/ba/a";
						break;
					case "Kh!fnQMr'BpKaEV;X@YAjhBvW_SC1nm#cNA6R&BP":
						overrideTarget = "miteren/cM/a";
						break;
					case "W1&/LI6LMk@*@2RHjD+8q:^E;RV%b]d23Z1b8%%a":
						overrideTarget = "miteren/iJ/a";
						break;
					case "SV9'e?Al$foWWqh!GP)2;gunnGr;YY@Nmdm?fYDD":
						overrideTarget = "miteren/gv/f";
						break;
					case "^ka>]t0<8t7:LWi#'P<X9FI]w?&rw?nJD:CHZ6s^":
						overrideTarget = "miteren/kw/d";
						break;
					case "Df'@,[qT.#+?68Sd'?.?7m4wSXsQWLHpdua0#TuU":
						overrideTarget = "miteren/gv/c";
						break;
					case "ip*_[Y*@vmmT;CV&h_8(rnm+m?L,vV1KBU$Cv)r(":
						overrideTarget = "miteren/s/a";
						break;
					case "W_cIlXVr(pk0o*?68:wu9]R=Tkv_cdW/2#Wu.3gL":
						overrideTarget = "miteren/ds/a";
						break;
					case "edSKakQaP+ad0>3;p'mr%6n&ONT)EbM@MG#psAq9":
						overrideTarget = "miteren/kw/d";
						break;
					case "KbL0tN;hiG23,'5OI?NK(4UpD-w8cCNXV&NqkDc'":
						overrideTarget = "miteren/dn/a";
						break;
					case "2ITJ_J<#Ge@?>4nf[u/<^02`cj.WKdGcRZ?dl>M?":
						overrideTarget = "miteren/s/b";
						break;
					case "-BD6;Le*&/#YJ=H5SAk<_L[1]'PT5r!NZTTUmR=[":
						overrideTarget = "miteren/gv/a";
						break;
					case "aCk4/sJuZIHa--`^dKbLm:Y'-gO:G1nB*5Ecs047":
						overrideTarget = "miteren/gv/a";
						break;
					case "#Q5`-nJ$2'AlSk>i16:@O7#4'2$d71'.PIHDQ&>_":
						overrideTarget = "miteren/gv/a";
						break;
					case "WfJI.aasHhS5VC[1qf+(`s/_!2E5k@PPkvX9'tLH":
						overrideTarget = "miteren/aD/a";
						break;
					case "9G1+kh7]6l:l]j:J9oi^Y;u'=NA4+l/KokSK[oN4":
						overrideTarget = "miteren/gv/a";
						break;
					case "#mC;fbY8eeYpGw]l=s=i'WUHVnfj<r-]Qg8@Ft0K":
						overrideTarget = "miteren/ba/a";
						break;
					case "m@7SLHR3PBNAqcDGdII).=4(A.(%_R8X+A.ir_[?":
						overrideTarget = "miteren/ds/e";
						break;
					case "Se0aD1w*t=_M2>TWdtP65Z^bOT]q3/H3<gMUa>`+":
						overrideTarget = "miteren/cM/c";
						break;
					case "OafYsbjKAWu&?D0`o[c.oO[%4OFPW5(AZf?[LHul":
						overrideTarget = "miteren/kw/a";
						break;
					case "*0,6:bj/Q@UlX=DD`gm:I_fwTC7&i*p7ZiupQn8t":
						overrideTarget = "miteren/gv/a";
						break;
					case "*ph=@&^hC1:Fg^aH9@7Pmd9s*^ub>0@5<*[n!v6J":
						overrideTarget = "miteren/aD/a";
						break;
					case "Wg8$8^/ks;R0`3-0TC*1,@8O3@sCj=)XAi)rvi9>":
						overrideTarget = "miteren/gv/a";
						break;
					case "#ZqP[c[0FoB['.]'GEPg(rp&n^+hvu/dOQn`YS9>":
						overrideTarget = "miteren/kw/a";
						break;
					case "ljCpv5SlS2-j<jtBGqGh;$r#T44ZcQf7o@WtETnX":
						overrideTarget = "miteren/gv/b";
						break;
					case "8DWP2*v^ItX,eKs6_jKUUKc0J,lWq@>b?]!J-Reo":
						overrideTarget = "miteren/ds/d";
						break;
					case "Ww7,IhD8i=RF0pRg#DJQ!hgj[9cd$N::EFXilJXn":
						overrideTarget = "miteren/jc/a";
						break;
					case "<iV`2+M*=a@#770@vUaq5&q9+'C`1<Mv=sO7YfG*":
						overrideTarget = "miteren/jc/a";
						break;
					case "?Z*!^NS33,Y:_),02IlbgqcB>J4i$kmnCbFP`*NV":
						overrideTarget = "miteren/ff/a";
						break;
					// No known hook exists, so the wrapper falls back to the reporting body below.
					default:
						// A null target makes customHook false, so the wrapper gets the reporting
						// body, and the renamed _orig body is not called from it.
						overrideTarget = null;
						break;
					}
					// noHook also counts as customHook, because both paths need the arguments
					// reloaded from the locals.
					customHook = overrideTarget != null;
					// Only a matched key reaches this block. The noHook case sets customHook in
					// the other branch and never resolves a target, so its hookOwner and hookName
					// stay at their defaults.
					if (customHook) {
						// The target names the hook class by an old short name; see resolveHook.
						overrideTarget = AsmUtil.resolveHook(overrideTarget, methodDesc);
						// the target is "owner/name" of the static hook method
						int lastSlash = overrideTarget.lastIndexOf('/');
						// Everything before the last slash is the internal owner name. For a
						// resolved target shaped like pkg/Owner/method, the owner is pkg/Owner. If
						// the target had no slash, lastSlash would be -1 and substring would throw
						// StringIndexOutOfBoundsException.
						hookOwner = overrideTarget.substring(0, lastSlash);
						// The part after the last slash is the static method's simple name, method
						// in the pkg/Owner/method example. It is used with the extended methodDesc
						// in the INVOKESTATIC.
						hookName = overrideTarget.substring(lastSlash + 1);
					}
				}
				// Local slot 0 is the receiver for instance methods, so the arguments start at 1.
				// Arguments are loaded only when a call will consume them; otherwise only the slot
				// count is tracked.
				int stackVarIndex = 0;
				// Slot 0 holds the receiver in any instance method, so the index moves past it on
				// every path, including the reporting path where nothing is loaded.
				if (!staticAccess) {
					if (customHook) {
						// The receiver is loaded first. It fills the extra leading parameter of a
						// hook descriptor, or serves as the target object of the forwarding
						// INVOKEVIRTUAL.
						AsmUtil.append(wrapperMethod.instructions, new InsnNode(Opcodes.ALOAD, 0));
					}
					// After this, stackVarIndex is 1 for instance methods and still 0 for static
					// ones, and it is the slot of the first declared argument.
					stackVarIndex++;
				}
				// Walks the unextended descriptor in declaration order, so the receiver added to
				// methodDesc is never counted a second time as an argument.
				for (String argType : (List<String>) AsmUtil.getArgumentDescriptors(originalDesc)) {
					// The typed load opcode serves two purposes here: it is emitted when arguments
					// are loaded, and it decides whether the argument occupies one or two slots.
					int loadOpcode = AsmUtil.loadOpcode(argType);
					if (customHook) {
						// Each load reads the slot counted so far. For static (IJ)V, this emits
						// ILOAD 0 then LLOAD 1, and stackVarIndex ends at 3.
						AsmUtil.append(wrapperMethod.instructions, new InsnNode(loadOpcode, stackVarIndex));
					}
					// long and double arguments take two local slots; all others take one. For
					// example, (JI) in an instance method uses slots 0, 1–2 and 3, which gives 4.
					stackVarIndex += loadOpcode == Opcodes.LLOAD || loadOpcode == Opcodes.DLOAD ? 2 : 1;
				}
				if (ctorInit) {
					method.maxLocals++;
					AsmUtil.shiftLocals(method.instructions, stackVarIndex);
				}
				// maxLocals equals the receiver plus the argument slots, because the wrapper
				// declares no locals of its own.
				wrapperMethod.maxLocals = stackVarIndex;
				// The return opcode comes from the original return type. It also picks the default
				// value on the fallback path.
				AbstractInsn returnInsn = AsmUtil.returnInsn(AsmUtil.getReturnDescriptor(originalDesc));
				// Exactly one of three bodies is built: forwarding to the kept original (noHook),
				// a static hook call (key matched), or reporting with a default return (no match).
				if (noHook) {
					// Calls the renamed or original body with the unchanged descriptor. Instance
					// calls are virtual, so subclasses still dispatch.
					AsmUtil.append(wrapperMethod.instructions, new MethodInsn(staticAccess ? Opcodes.INVOKESTATIC : Opcodes.INVOKEVIRTUAL, classNode.name, method.name, originalDesc, false));
					// The value returned by the forwarded call, if any, is returned unchanged with
					// the opcode of the original return type.
					AsmUtil.append(wrapperMethod.instructions, returnInsn);
				} else if (customHook) {
					// The hook is called statically with the extended descriptor. The receiver and
					// arguments are already on the stack in order.
					AsmUtil.append(wrapperMethod.instructions, new MethodInsn(Opcodes.INVOKESTATIC, hookOwner, hookName, methodDesc, false));
					if (ctorInit) {
						AsmUtil.insert(wrapperMethod.instructions, new MethodInsn(Opcodes.INVOKESPECIAL, classNode.superName, "<init>", "()V", false));
						AsmUtil.insert(wrapperMethod.instructions, new InsnNode(Opcodes.ALOAD, 0));
					}
					// The hook's result is returned with the opcode of the original return type,
					// so a hook must return that same type for the wrapper to verify.
					AsmUtil.append(wrapperMethod.instructions, returnInsn);
				} else {
					// no hook available: report the call and return a default value
					AsmUtil.append(wrapperMethod.instructions, new LdcInsnNode(classNode.name));
					// On this path methodName is still the original public name, so the report
					// names the method callers asked for, not the renamed _orig body.
					AsmUtil.append(wrapperMethod.instructions, new LdcInsnNode(methodName));
					// The unextended descriptor is reported, without any receiver parameter, so it
					// matches the method as declared in the LWJGL class.
					AsmUtil.append(wrapperMethod.instructions, new LdcInsnNode(originalDesc));
					// The static call consumes the three pushed strings and returns void. That
					// leaves the operand stack empty before the default return value is pushed.
					AsmUtil.append(wrapperMethod.instructions, AsmUtil.staticCall("miteren/LwjglErrorReporter/reportUnhandledCall", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V"));
					// Any return opcode not listed here cannot come from a valid descriptor, so it
					// throws.
					switch (returnInsn.opcode) {
					// An IRETURN method gets the int constant 0 as its fallback result.
					case Opcodes.IRETURN:
						AsmUtil.append(wrapperMethod.instructions, new IntValueNode(Opcodes.ICONST_0));
						break;
					// A long default occupies two stack slots, which is why maxStack is raised to
					// at least 2 for LRETURN below.
					case Opcodes.LRETURN:
						AsmUtil.append(wrapperMethod.instructions, new IntValueNode(Opcodes.LCONST_0));
						break;
					// A float method falls back to 0.0f.
					case Opcodes.FRETURN:
						AsmUtil.append(wrapperMethod.instructions, new IntValueNode(Opcodes.FCONST_0));
						break;
					// A double method falls back to 0.0, which also needs two stack slots.
					case Opcodes.DRETURN:
						AsmUtil.append(wrapperMethod.instructions, new IntValueNode(Opcodes.DCONST_0));
						break;
					// Object and array returns fall back to null.
					case Opcodes.ARETURN:
						AsmUtil.append(wrapperMethod.instructions, new IntValueNode(Opcodes.ACONST_NULL));
						break;
					// A void method pushes nothing, and the return instruction appended after the
					// switch ends the wrapper.
					case Opcodes.RETURN:
						break;
					default:
						throw new IllegalStateException();
					}
					if (ctorInit) {
						AsmUtil.append(wrapperMethod.instructions, new InsnNode(Opcodes.ALOAD, 0));
						AsmUtil.append(wrapperMethod.instructions, new MethodInsn(Opcodes.INVOKESPECIAL, classNode.superName, "<init>", "()V", false));
					}
					// Returns the default just pushed, or returns nothing for void, using the
					// opcode from the original return type.
					AsmUtil.append(wrapperMethod.instructions, returnInsn);
					// The three string constants need three stack slots, even when the method
					// takes fewer.
					stackVarIndex = Math.max(stackVarIndex, 3);
				}
				// The stack bound reuses the slot count, because every loaded argument is on the
				// stack at the call. It is then raised so a two-slot or one-slot return value
				// fits.
				int maxStack = stackVarIndex;
				// Example: a static ()J method on the hook path has stackVarIndex 0, so maxStack
				// becomes 2 to hold the returned long. The same method on the reporting path
				// already has 3 from the string constants.
				if (returnInsn.opcode == Opcodes.LRETURN || returnInsn.opcode == Opcodes.DRETURN) {
					maxStack = Math.max(maxStack, 2);
				} else if (returnInsn.opcode != Opcodes.RETURN) {
					// Int, float and reference results need one slot. The bound only grows, so an
					// instance method with arguments keeps its larger slot count.
					maxStack = Math.max(maxStack, 1);
				}
				// The sizes are set by hand here. Any instruction added to a wrapper body must fit
				// these bounds. maxLocals was assigned before the raise to 3, so it still counts
				// only the receiver and argument slots.
				wrapperMethod.maxStack = maxStack;
			}
			// The wrappers are appended after all originals have been renamed, so no name clashes
			// during the loop.
			classNode.methods.addAll(wrapperMethods);
			// org.lwjgl.util.glu.Project gets wrappers but skips the shared processing pass.
			if (!className.equals("org.lwjgl.util.glu.Project")) {
				// The result is ORed in, so the class counts as changed if either the wrapper step
				// or this pass changed it. Here both flags are true, whereas the non-LWJGL path
				// below passes the annotation result and false.
				transformed |= AsmUtil.callOriginals(classNode, true, true);
			}
			// For any class under org.lwjgl., the method returns here and never reaches the
			// annotation check below.
			return transformed;
		}
		// For non-LWJGL classes, a class-level HookAnnotation switches the processing mode. The
		// annotation is matched by its type descriptor.
		boolean hookTarget = false;
		// The annotation list can be null when the class carries none, so it is checked before
		// iterating.
		if (classNode.visibleAnnotations != null) {
			for (CollectingAnnotationVisitor annotation : (List<CollectingAnnotationVisitor>) classNode.visibleAnnotations) {
				// Compared by type descriptor. For example, a HookAnnotation declared in package p
				// is recorded as Lp/HookAnnotation;, which is exactly the form
				// hookAnnotationDescriptor builds.
				if (annotation.name.equals(hookAnnotationDescriptor)) {
					// One matching annotation is enough, so the scan stops at the first hit.
					hookTarget = true;
					break;
				}
			}
		}
		// Without the annotation, callOriginals still runs, with false as its second argument. Its
		// third argument is false here, while the LWJGL path passes true.
		return AsmUtil.callOriginals(classNode, hookTarget, false);
	}

	/**
	 * This prefix is in dotted form because it is compared against the class name as passed in,
	 * not the internal name.
	 */
	private static String lwjglPrefix = "org.lwjgl.";
	/**
	 * Type descriptor form, for example Lpkg/HookAnnotation; — this matches how annotations are
	 * recorded on a class node.
	 */
	public static final String hookAnnotationDescriptor = "L" + HookAnnotation.class.getName().replace('.', '/') + ';';
	/**
	 * Internal names of LWJGL classes that accept never admits. Nested classes use the $ form.
	 */
	public static Set excludedClasses;
	/**
	 * Entries have the form owner/name + descriptor. A listed method keeps its body and gets only
	 * a forwarding wrapper.
	 */
	private static Set excludedMethods;
	private static String ctorExtraParam;

	static {
		// Set to empty, so the constructor descriptor rewrite would add no parameter.
		LwjglHookTransformer.ctorExtraParam = "";
		// Both sets are raw HashSets of Strings, so lookups are exact, case-sensitive matches on
		// the whole string. They are created and filled in this initializer, which runs before any
		// instance exists to call the filter methods.
		LwjglHookTransformer.excludedClasses = new HashSet();
		// Keys are compared against classNode.name + "/" + method.name + method.desc, built from
		// the class node before any renaming in the loop.
		LwjglHookTransformer.excludedMethods = new HashSet();
		// Entries use the internal slash form with $ for nested classes, matching
		// acceptsWithFlag's replace('.', '/'). For example, org.lwjgl.opengl.Display$1 becomes
		// org/lwjgl/opengl/Display$1, which is listed and therefore rejected. The field is public
		// and non-final, so entries added elsewhere take effect at the next acceptsWithFlag call.
		LwjglHookTransformer.excludedClasses.addAll(Arrays.asList("org/lwjgl/LWJGLException", "org/lwjgl/MemoryUtil$CharSequenceNT", "org/lwjgl/openal/OpenALException", "org/lwjgl/opengl/Display$1", "org/lwjgl/opengl/DisplayMode", "org/lwjgl/opengl/EventQueue", "org/lwjgl/opengl/MacOSXNativeKeyboard", "org/lwjgl/opengl/MacOSXNativeMouse", "org/lwjgl/opengl/MacOSXPeerInfo", "org/lwjgl/opengl/OpenGLException", "org/lwjgl/opengl/PixelFormat", "org/lwjgl/opengl/Sync$1", "org/lwjgl/util/vector/Matrix4f", "org/lwjgl/util/vector/Quaternion", "org/lwjgl/util/vector/Vector2f", "org/lwjgl/util/vector/Vector3f", "org/lwjgl/util/vector/Vector4f"));
		// Example: setScaleFactor(F)V in org/lwjgl/opengl/MacOSXDisplay yields the key
		// org/lwjgl/opengl/MacOSXDisplay/setScaleFactor(F)V, which is listed. That method keeps
		// its name and body and gains a setScaleFactor_orig wrapper that forwards to it.
		LwjglHookTransformer.excludedMethods.addAll(Arrays.asList("org/lwjgl/opengl/MacOSXDisplay/addDisplayMode(Ljava/lang/Object;IIII)V", "org/lwjgl/opengl/MacOSXDisplay/createDisplayMode(IIII)Ljava/lang/Object;", "org/lwjgl/opengl/MacOSXDisplay/mouseInsideWindow(Z)V", "org/lwjgl/opengl/MacOSXDisplay/setScaleFactor(F)V"));
	}
}
