/*
 * Registers a fixed set of bytecode patches with AsmUtil when constructed, then applies them class
 * by class as classes pass through the two filter methods. Registration keys name a target class
 * plus either a member, a member with its descriptor key appended, a key looked up for every
 * method, or a class-level key whose patches run once with no method. accepts finds the registered
 * ClassBytes for a mapped class name, runs class-level patches first, then per-method patches in a
 * fixed order. Afterwards it checks every patch registered for the class and fails loudly unless
 * permissive mode is set. Static sets hold excluded classes and the class names still to be
 * processed.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.Origin;
import miteren.launch.Launcher;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AsmTransformer implements TransformFilter {
   /**
    * Set once in the static initializer to the negation of this class's desired assertion status.
    */
   static final boolean assertionsOff;
   public static final Map classCache;
   /**
    * Names are removed in accepts as their classes are processed; loadedCount snapshots the size
    * at the end of construction.
    */
   public static final Set transformedClasses;
   public static int loadedCount;
   /**
    * Turned on by the mere presence of the miteren.asm.dump system property; makes a failed patch
    * check dump the class node.
    */
   private static boolean dumpEnabled;
   /**
    * Classes in this set are accepted without any patch lookup, and accepts empties their method
    * and field lists.
    */
   public static final Set EXCLUDED_CLASSES;
   /**
    * Turned on by the presence of miteren.asm.permissive; a patch that did not succeed is then
    * logged but does not abort the class.
    */
   private static boolean permissive;

   /**
    * Every registration runs before the optional AsmUtil.validate call and before loadedCount is
    * read, so both come after the full set is in place.
    */
   public AsmTransformer() {
      // Single-element access list reused by both setAccess calls below.
      AccessModifier[] paccess = new AccessModifier[] { AccessModifier.Public };
      // The patches in this block are registered only while PatchFlags.assertionsDisabled is true;
      // otherwise none of them are added.
      if (PatchFlags.assertionsDisabled) {
         AsmUtil.registerRedirect("[rIL/C(tUq@[%s<5XaLiUb3tB>i:3(@Sk)q4B3$n", "_@'aF?9E(-b<?4^lt-MB/C4s%,7e#SI6J'BgjcW6", MethodKind.AT_HEAD, ObjectTypes.onModelLoaderInit, Mode.Always);
         AsmUtil.registerRedirect("[rIL/C(tUq@[%s<5XaLiUb3tB>i:3(@Sk)q4B3$n", "g,k;)FWr8ckv!S&;W0g9TL;L:=RW'5eKQ92.i7jr", MethodKind.AT_HEAD, ObjectTypes.onModelManagerReload, Mode.Always);
         AsmUtil.registerRedirect("[rIL/C(tUq@[%s<5XaLiUb3tB>i:3(@Sk)q4B3$n", ")sRQ0_`)PE+52YmGbRYTGj>vW>UT.dKTmihL8js)", MethodKind.AT_HEAD, ObjectTypes.registerSprite, Mode.Always);
         AsmUtil.registerMemberRedirect("[rIL/C(tUq@[%s<5XaLiUb3tB>i:3(@Sk)q4B3$n", "QB;oZ[iwfu`s+BN#+MZ7rf`[US5Q+Y4ru6ifZmbr", "nn-PuMu;lA$^>j3hoOPB$]RpJeoJk#Mc82Brt>78", ObjectTypes.getBakedModel, 1);
         AsmUtil.registerMemberRedirect("[rIL/C(tUq@[%s<5XaLiUb3tB>i:3(@Sk)q4B3$n", "jXr3i:hb0>Jq;qq'J$VJ,wcRT(Vo[6054B:+$AVv", ")sRQ0_`)PE+52YmGbRYTGj>vW>UT.dKTmihL8js)", ObjectTypes.getStateModel, 1);
         AsmUtil.registerRedirect("(3k6#+>t'Ht2[h5DnKZlW-X6W96As5fO_hfPNfrC", "W$/>1o7?[9$'5q4[^n4)l[ge6Q@$]%/jw`?QcCZq", MethodKind.AT_HEAD, ObjectTypes.getEntitiesInBox, Mode.Always);
         AsmUtil.registerRedirect("[rIL/C(tUq@[%s<5XaLiUb3tB>i:3(@Sk)q4B3$n", "V/QhG.7iukLTJCp%l?MjXIE)rG^vFo4l[XiQ5**:", MethodKind.AT_RETURN, ObjectTypes.loadModel, Mode.Always);
         // Besides its redirects, this class key also receives two method patches and loses final
         // on two members.
         AsmUtil.addPatch("[rIL/C(tUq@[%s<5XaLiUb3tB>i:3(@Sk)q4B3$n", "=43#wLHNqS0^)q.<A,AG@*q-Z%@0IKHUXgUfn8e3", new InsnStripper());
         AsmUtil.addPatch("[rIL/C(tUq@[%s<5XaLiUb3tB>i:3(@Sk)q4B3$n", "]LeUDtmauX1n]0Zp4]%>d2g!QNKSIs09>e*sjkWV", new MethodTransformer());
         AsmUtil.removeFinal("[rIL/C(tUq@[%s<5XaLiUb3tB>i:3(@Sk)q4B3$n", "nn-PuMu;lA$^>j3hoOPB$]RpJeoJk#Mc82Brt>78");
         AsmUtil.removeFinal("[rIL/C(tUq@[%s<5XaLiUb3tB>i:3(@Sk)q4B3$n", "V60DfiSsgND#$`k@>HJRcN@45A!r*Y5!jWo;DA/c");
         // ClassFilter goes under a second class key that the entity-collection redirects further
         // down also target.
         AsmUtil.addPatch("U88'?QP&Hi'PeZiqTr3?:m$VA93d623r6Euu*^@Z", "s0ZvJ/Z-X@T4%)%!dqO:/p]0B'b:7]KsZg+80W?C", new ClassFilter());
      }
      // These two member redirects pass null as their target, unlike the others, and are
      // registered whatever the assertion flag is.
      AsmUtil.registerMemberRedirect("V/H&-[DAA9$]j;_Fc#h=KF[WK]/%v&n:X&U>6>j9", "QB;oZ[iwfu`s+BN#+MZ7rf`[US5Q+Y4ru6ifZmbr", "iK*KwC3;>:G)dQs7SrLJLOZX&LL`qV^8$](>*wm7", null, 1);
      AsmUtil.registerMemberRedirect("V/H&-[DAA9$]j;_Fc#h=KF[WK]/%v&n:X&U>6>j9", "QB;oZ[iwfu`s+BN#+MZ7rf`[US5Q+Y4ru6ifZmbr", "a;QkHSoqZ/EHRR,iRd,cn=kv8;FBG.SwH<<<Vw)b", null, 1);
      String getterName = ObjectTypes.mapGetterName;
      // MethodAdder takes its name from ObjectTypes.mapGetterName and a descriptor that takes no
      // arguments and returns java.util.Map.
      AsmUtil.addPatch("-FJ>eCYm'ci2ZUvjb%=o.@uF'0:wve^O`TS75.'P", ".?+%7WL^ZQbYZ^gsdCZLT]2N:AS(_!ruWd9Q6(9%", new MethodAdder("Lj%^r-J7!@>n1hVstM(bjlLbgMdFW*34XLD7jRE3", getterName, "()Ljava/util/Map;", 5));
      // The FieldInitializer pairs ObjectTypes.entityListOf with a field instruction on the same
      // class key it patches, typed java.util.List.
      AsmUtil.addPatch("(3k6#+>t'Ht2[h5DnKZlW-X6W96As5fO_hfPNfrC", ".?+%7WL^ZQbYZ^gsdCZLT]2N:AS(_!ruWd9Q6(9%", new FieldInitializer(ObjectTypes.entityListOf, new FieldInsn(181, "(3k6#+>t'Ht2[h5DnKZlW-X6W96As5fO_hfPNfrC", "n-9H1#<:8r*F?SZhVRjjisa4F.ZX`mV>nu@1UZ0H", null), "Ljava/util/List;"));
      AsmUtil.registerAlias("(3k6#+>t'Ht2[h5DnKZlW-X6W96As5fO_hfPNfrC", "Kj!1gh<`>^899L8MdI*Ni9Y1eR+YS&SaLdj=RQ0c", ObjectTypes.entitiesInBoxAlias);
      AsmUtil.registerAlias("(3k6#+>t'Ht2[h5DnKZlW-X6W96As5fO_hfPNfrC", ";awpKH8/#qWOTZBo+<R.kZ%3!ojofQ**W6>nd(iX", ObjectTypes.collectEntitiesAlias);
      // Both members of this class are given public access through the shared paccess list.
      AsmUtil.setAccess("(3k6#+>t'Ht2[h5DnKZlW-X6W96As5fO_hfPNfrC", "WsImYBXZ+r(wk@[sBU&P-m%[/I6<XQX#89OFXQ]^", paccess);
      AsmUtil.setAccess("(3k6#+>t'Ht2[h5DnKZlW-X6W96As5fO_hfPNfrC", "+%mk!ZU:ltTGj.0'fjSH%bO0B=Y=tJJ8iurtM)jN", paccess);
      // The first remap takes PackedBlockStateContainer and maps BlockStateWrapper to the given
      // name; the second swaps the two roles. Both sit under the class-level key, so accepts
      // applies each once per class with a null method.
      AsmUtil.addPatch("0aam[6-5vTC7dZkH`2TNsS%wOX&0#PQb(f2?:Plg", "=5^TRD:(QbL9Rk^A)](u7QMWk6KvH(D%lDdTw2N(", new ClassRemap("miteren/PackedBlockStateContainer", Collections.singletonMap("miteren/BlockStateWrapper", "net/minecraft/block/state/BlockStateContainer$StateImplementation")));
      AsmUtil.addPatch("4CefYQA,6/]h,a'cA<0[]fwhuC5O9?If7Ea`01Q%", "=5^TRD:(QbL9Rk^A)](u7QMWk6KvH(D%lDdTw2N(", new ClassRemap("miteren/BlockStateWrapper", Collections.singletonMap("miteren/PackedBlockStateContainer", "net/minecraft/block/state/BlockStateContainer")));
      AsmUtil.addHook(new Hook());
      AsmUtil.registerMemberRedirect("2l%Jt&ls&3X+5JCJIFNrH<@9Xl_Xa3hqqhVR1Jrv", "VfGi,+(:-eVCZ#NM$KV4OKi:;AtE,K:6A%Qafv2f", ".RAoNt!&sHVO*qW*:4!Z+G3bcW<Cpw^?F!J'+0_%", ObjectTypes.atan, 1);
      // Unlike the other plain redirects, this one hooks at return and uses Mode.Never.
      AsmUtil.registerRedirect("<?5@9RHB.qH6b^A?/#7/ST;W/_k?fpcG6'4-k.SP", "=p_$D*4uP,hY8Pq1,eW;TQJri,5XwC>5fSQ;RaU?", MethodKind.AT_RETURN, ObjectTypes.recomputeChunk, Mode.Never);
      AsmUtil.registerMemberRedirect("oShPpXU&Je*,t'(c<`l`>5B,<G7`SUV;LR$+;4Hp", "e*AfcQd3+5c+Pt#1X;g_m0/K`hX(NRGA`a;!dG;S", "%bBBBCn`aYdT:ct_,u)AaHXnUd%'aO2g9n[eFj`=", ObjectTypes.updateLightAt, 1);
      AsmUtil.registerMemberRedirect("6clK2;Ogsk]'1u7N]VW#-&C_[YNZ7]4?2R=:ukS.", "p)-L^VN>?qC[aN*pP]uE;b?aW4Ap(erf_%`ShN't", "]__Gh->>ECk#B?q83^N[@N15YH,2jE@emeR]*41X", ObjectTypes.refreshChunk, 1);
      AsmUtil.addPatch("H#b:bIc<`#$a;aSd&i5SN7ulc;dN&nTR,pOLWQ`'", "=5^TRD:(QbL9Rk^A)](u7QMWk6KvH(D%lDdTw2N(", new Superclass("miteren/ei"));
      // The Marker names a class key that the next line gives its own class-level Flag(false)
      // patch.
      AsmUtil.addPatch("Igc8?5-/G(j7UQ@q!++T8L`$f&Y3$4)dJ/rKtKuo", ".?+%7WL^ZQbYZ^gsdCZLT]2N:AS(_!ruWd9Q6(9%", new Marker("FS6a;cAPL!f.U]]8;7VnOpbtt`^IVOC.mM=#H9p<", ObjectTypes.fastVertexBuffer));
      AsmUtil.addPatch("FS6a;cAPL!f.U]]8;7VnOpbtt`^IVOC.mM=#H9p<", "=5^TRD:(QbL9Rk^A)](u7QMWk6KvH(D%lDdTw2N(", new Flag(false));
      AsmUtil.registerRedirect("(3k6#+>t'Ht2[h5DnKZlW-X6W96As5fO_hfPNfrC", "6lP9pc0KR$gI:+mGO=mwW@`N^)PJ[FkgC_YqDL-_", MethodKind.AT_HEAD, ObjectTypes.addTileEntities, Mode.Always);
      // The same member key is both redirected as a member of this class and redirected at its
      // head, each time to ObjectTypes.collectEntities.
      AsmUtil.registerMemberRedirect("U88'?QP&Hi'PeZiqTr3?:m$VA93d623r6Euu*^@Z", "LOAJ:nRs?dLS+][hri/O>PL$UU>=6Q%BNf@Fj-7W", "EV_;2Y`r1:_=oJ98L(wesdhoZTBJhc!qACWl^Z>C", ObjectTypes.collectEntities, 1);
      AsmUtil.registerRedirect("U88'?QP&Hi'PeZiqTr3?:m$VA93d623r6Euu*^@Z", "EV_;2Y`r1:_=oJ98L(wesdhoZTBJhc!qACWl^Z>C", MethodKind.AT_HEAD, ObjectTypes.collectEntities, Mode.Always);
      AsmUtil.addPatch(".CsKA:*eZ4NoYV[AS_T^EaFB;CYt'62+H8K=B[de", "I<tA!!8e-DUw+1X;UhY<Ss^F./E4tWdl_QKE,Mw4", new SpareSlotPatcher());
      // All four interface-call redirects on this class share their third argument, and the second
      // one's source key equals the first one's last argument.
      AsmUtil.redirectInterfaceCall("U88'?QP&Hi'PeZiqTr3?:m$VA93d623r6Euu*^@Z", "LOAJ:nRs?dLS+][hri/O>PL$UU>=6Q%BNf@Fj-7W", "qjv1F]V0Q*lf;4L')k1Tk`,?Y8CKiC4U5V!V-#]A", "rCn<20MJbXLOF-vnX</NJg>ATX%7H%Z<h?).SU^X");
      AsmUtil.redirectInterfaceCall("U88'?QP&Hi'PeZiqTr3?:m$VA93d623r6Euu*^@Z", "rCn<20MJbXLOF-vnX</NJg>ATX%7H%Z<h?).SU^X", "qjv1F]V0Q*lf;4L')k1Tk`,?Y8CKiC4U5V!V-#]A", "''''YW0j@?+gBKZ(P9BmBpTkrf[WgL:9KAH1(2dM");
      AsmUtil.redirectInterfaceCall("U88'?QP&Hi'PeZiqTr3?:m$VA93d623r6Euu*^@Z", "Dh3T::Uk!9q.a-DX)pE@9(eDY3N1RSrG1L*0;pTY", "qjv1F]V0Q*lf;4L')k1Tk`,?Y8CKiC4U5V!V-#]A", "r65e)/v_g5(aH2Qkq<Cmt+WW/J/p>#3#GHjtX-WZ");
      AsmUtil.redirectInterfaceCall("U88'?QP&Hi'PeZiqTr3?:m$VA93d623r6Euu*^@Z", "6$7$TYcArN_sThO#D;sZl#aqYIZZ3kT[QqRBJ*kL", "qjv1F]V0Q*lf;4L')k1Tk`,?Y8CKiC4U5V!V-#]A", "B.fU,mqp7OsB>o:90E*j_[)f4L'6,GJ?Q7)@Z:Zi");
      AsmUtil.addPatch("7H9NsJOYQodhb->gJSF,8rh1O+tqE(;5RJCjJn(l", "=5^TRD:(QbL9Rk^A)](u7QMWk6KvH(D%lDdTw2N(", new ClassRemap("miteren/bd"));
      // Three fields of this class are removed and three int fields, descriptor I, are added under
      // fixed names.
      AsmUtil.removeField("1i:cEH(&M6Q5KE!d:To/Ac7V-SZYu7&i+P;MkCc%", "a@-bg^-_7fa>DsE66u9!`jL8O]Ii<ZPVmsffe_C2", null);
      AsmUtil.removeField("1i:cEH(&M6Q5KE!d:To/Ac7V-SZYu7&i+P;MkCc%", "eLT8,B]]'B$tJ2!jlF)oR@'ZK_>[wY[]LfI)t4?^", null);
      AsmUtil.removeField("1i:cEH(&M6Q5KE!d:To/Ac7V-SZYu7&i+P;MkCc%", ".O!<Hp0H)1?sdijCrdX])DN$b`wLOB@_L?ia]5HA", null);
      AsmUtil.addField("1i:cEH(&M6Q5KE!d:To/Ac7V-SZYu7&i+P;MkCc%", "field_177997_b", "I");
      AsmUtil.addField("1i:cEH(&M6Q5KE!d:To/Ac7V-SZYu7&i+P;MkCc%", "field_177998_c", "I");
      AsmUtil.addField("1i:cEH(&M6Q5KE!d:To/Ac7V-SZYu7&i+P;MkCc%", "field_177996_d", "I");
      // A second class loses three fields and has final removed from three others.
      AsmUtil.removeField("[@`juU#L<t4J^2&tn!&f._E'sD=;fVmk+c[fF!SC", ">>W<CIQVUILt%+olV@1l2w0^]5A;-%M#;lb?X3FH", null);
      AsmUtil.removeField("[@`juU#L<t4J^2&tn!&f._E'sD=;fVmk+c[fF!SC", "-CT%W-eA3@]iEtNJrVWk^wf^dYgit'$Wp94:Q(;1", null);
      AsmUtil.removeField("[@`juU#L<t4J^2&tn!&f._E'sD=;fVmk+c[fF!SC", "USH+op0/vuq2G8'`X$Y9aQ]58D`7+B6mtqB&^?Lg", null);
      AsmUtil.removeFinal("[@`juU#L<t4J^2&tn!&f._E'sD=;fVmk+c[fF!SC", "a/:RNdlv$Xn47NZmW6j8R(XHr`3w%Qld<vC&TGe,");
      AsmUtil.removeFinal("[@`juU#L<t4J^2&tn!&f._E'sD=;fVmk+c[fF!SC", "57Rwu+>T5`FP*#`<Q[/tP[RMtlRnpo;urS;0Mtsl");
      AsmUtil.removeFinal("[@`juU#L<t4J^2&tn!&f._E'sD=;fVmk+c[fF!SC", "boFu:bR^Uk.WhDq8&!.g4Sskhl@Mqmq*C`n5k2Ed");
      // Registered under the key accepts looks up for every method, so MethodHook is applied to
      // each method of that class.
      AsmUtil.addPatch("1i:cEH(&M6Q5KE!d:To/Ac7V-SZYu7&i+P;MkCc%", "QB;oZ[iwfu`s+BN#+MZ7rf`[US5Q+Y4ru6ifZmbr", new MethodHook());
      AsmUtil.registerRedirect("(3k6#+>t'Ht2[h5DnKZlW-X6W96As5fO_hfPNfrC", "1s:XLp!1K>6dpk8[5W>1lQMKZ!8X,2Q*?q.s:BYK", MethodKind.AT_HEAD, ObjectTypes.addTileEntity, Mode.Always);
      // Validation is skipped when the launcher reports getSkipFc.
      if (!Launcher.getSkipFc()) {
         AsmUtil.validate();
      }

      // Counts the names in transformedClasses once all registrations are done.
      loadedCount = transformedClasses.size();
   }

   @Override
   public final boolean acceptsWithFlag(String className, Origin dist, boolean loadedWithFlag) {
      if (dist == Origin.MC) {
         if (loadedWithFlag) {
            className = className.replace('.', '/');
            className = AsmUtil.mapName(className);
            if (EXCLUDED_CLASSES.contains(className)) {
               return true;
            } else {
               return AsmUtil.findClass(className) != null;
            }
         }
      }
      return false;
   }

   @Override
   public final boolean accepts(String className, ClassNodeBuilder node) {
      // Converting to internal form and mapping makes the name match EXCLUDED_CLASSES entries and
      // the registered ClassBytes.
      String internalName = AsmUtil.mapName(className.replace('.', '/'));
      // An excluded class is accepted with every method and field removed from the node, and no
      // patch runs on it.
      if (EXCLUDED_CLASSES.contains(internalName)) {
         node.methods.clear();
         node.fields.clear();
         return true;
      } else {
         ClassBytes classBytes;
         // A class with nothing registered is declined and its node is left untouched.
         if ((classBytes = AsmUtil.findClass(internalName)) == null) {
            return false;
         } else {
            try {
               ClassBytes bytes = classBytes;
               ClassNodeBuilder classNode = node;
               List<Patch> globalPatches;
               // Class-level patches run first, once, with a null method, and their results do not
               // feed changed.
               if ((globalPatches = AsmUtil.getPatches(bytes, "=5^TRD:(QbL9Rk^A)](u7QMWk6KvH(D%lDdTw2N(", false)) != null) {
                  for (Patch patch : globalPatches) {
                     patch.apply(classNode, null);
                  }
               }
               // Patches meant for every method are fetched once outside the loop; the value may
               // be null when none exist.
               List<Patch> methodPatches = AsmUtil.getPatches(bytes, "QB;oZ[iwfu`s+BN#+MZ7rf`[US5Q+Y4ru6ifZmbr", false);
               for (MethodNode method : (List<MethodNode>) classNode.methods) {
                  // changed records whether any of the three patch groups reported modifying this
                  // method.
                  boolean changed = false;
                  if (methodPatches != null) {
                     for (Patch patch : methodPatches) {
                        changed |= patch.apply(classNode, method);
                     }
                  }
                  // After the every-method patches, lookups use the mapped member key, then the
                  // mapped key with the descriptor key appended, so a patch can target a name
                  // alone or a name plus descriptor.
                  String key = AsmUtil.memberKey(classNode.name, method.name, method.desc);
                  List<Patch> patches;
                  if ((patches = AsmUtil.getPatches(bytes, AsmUtil.mapName(key), false)) != null) {
                     for (Patch patch : patches) {
                        changed |= patch.apply(classNode, method);
                     }
                  }
                  if ((patches = AsmUtil.getPatches(bytes, AsmUtil.mapName(key + AsmUtil.descriptorKey(method.desc)), false)) != null) {
                     for (Patch patch : patches) {
                        changed |= patch.apply(classNode, method);
                     }
                  }
                  // Stack map frames (ReturnInsn) are stripped only from methods some patch
                  // reported changing, as the writer computes them anew; untouched methods keep
                  // their instructions intact.
                  if (changed) {
                     Iterator it = AsmUtil.listIterator(method.instructions, 0);
                     while (it.hasNext()) {
                        if (((AbstractInsn) it.next()) instanceof ReturnInsn) {
                           it.remove();
                        }
                     }
                  }
               }
            } catch (Throwable err) {
               // Any throwable raised while patching is logged with the class name and rethrown
               // wrapped, so it propagates to the caller.
               String message = String.format("error while transforming %s", new Object[] { className });
               AsmUtil.log(FcBootstrap.logger, message, err);
               throw new RuntimeException(message, err);
            }
            // Every patch registered for the class is then checked; one that did not succeed logs
            // the class, the described key and the patch itself.
            Iterator entries = new ClassMethods(classBytes).iterator();
            while (entries.hasNext()) {
               Map.Entry ent = (Map.Entry) entries.next();
               Patch patch = (Patch) ent.getValue();
               if (!patch.succeeded()) {
                  String message = String.format("asm error %s %s %s", new Object[] { className, AsmUtil.describe((String) ent.getKey()), patch });
                  AsmUtil.log(FcBootstrap.logger, message);
                  // The dump is written before the possible throw, so it is produced even when the
                  // failure aborts the class.
                  if (dumpEnabled) {
                     AsmUtil.dump(className, node);
                  }
                  if (!permissive) {
                     throw new RuntimeException(message);
                  }
               }
               // Reset runs on every entry after its check, whether it succeeded or permissive
               // mode let a failure through.
               patch.reset();
            }
            // classProcessed fires only when the name was still in the set, so a later pass over
            // the same class does not signal it again.
            if (transformedClasses.remove(internalName)) {
               AsmUtil.classProcessed();
            }
            // Returns true even when permissive mode lets failed patches through.
            return true;
         }
      }
   }

   static {
      assertionsOff = !AsmTransformer.class.desiredAssertionStatus();
      // Both flags depend only on whether the property exists, whatever its value.
      permissive = System.getProperty("miteren.asm.permissive") != null;
      dumpEnabled = System.getProperty("miteren.asm.dump") != null;
      classCache = new HashMap();
      transformedClasses = new HashSet();
      EXCLUDED_CLASSES = new HashSet();
   }
}
