/*
 * Adapts one stored object to many unrelated callback and factory interfaces: each method casts
 * value to the type it needs and delegates to it or builds a result from it. The constructor
 * decides what value holds, so only the methods that match that object can be called without a
 * ClassCastException. kind matters only in the int constructor, which picks the starting
 * container, and in toString, which formats kind 20. The descriptor visitor methods share one
 * declaration container and turn functions and properties into reflection objects. Other methods
 * look up classes, rewind buffers, forward lifecycle calls and queue feedback uploads.
 */
package app.version;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

import androidx.lifecycle.c0_2;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.data.g_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.v_2;
import com.google.gson.internal.ObjectConstructor;
import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

import bitmap.LazyBitmapDrawableResource;

import checks.ParamChecker;

import collections.CollectionUtils;

import compat.PermissionHelper;

import constants.ClassLiteralValue;

import conversion.Converter;

import db.CallPermissionDenyListener;

import descriptors.ClassDescriptor;
import descriptors.ClassifierDescriptor;
import descriptors.DescriptorVisitor;
import descriptors.FunctionDescriptor;

import engine.Resource;

import entries.Entry;

import errors.ReflectionError;

import functional.Function;

import header.CollectingArrayVisitor;
import header.HeaderVisitor;

import holders.ValueHolder;

import id.AnnotationArgumentVisitor;
import id.AnnotationArrayArgumentVisitor;

import image.BitmapCallback;

import impl.ClassDescriptorImpl;
import impl.ConstructorDescriptorImpl;
import impl.PackageFragmentDescriptorImpl;
import impl.PackageViewDescriptorImpl;
import impl.PropertyDescriptorImpl;
import impl.PropertyGetterDescriptorImpl;
import impl.PropertySetterDescriptorImpl;
import impl.ReceiverParameterDescriptorImpl;
import impl.TypeAliasDescriptorImpl;
import impl.TypeParameterDescriptorImpl;
import impl.ValueParameterDescriptorImpl;

import inject.Provider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;

import javapackage.JavaPackageFragment;
import javapackage.JavaPackageScope;

import kreflect.DeclarationContainer;
import kreflect.FunctionImpl;
import kreflect.MutableProperty0Impl;
import kreflect.MutableProperty1Impl;
import kreflect.MutableProperty2Impl;
import kreflect.Property0Impl;
import kreflect.Property1Impl;
import kreflect.Property2Impl;

import lifecycle.LifecycleCallback;

import listeners.ContactsDenyListener;

import lookup.NoLookupLocation;

import model.ModelCache;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;
import model.UriFetcherFactory;
import model.UriLoader;

import modules.ModuleDescriptor;

import names.ClassId;
import names.FqName;
import names.Name;

import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity;
import net.fenvaro.android.xmlparser.feedback.FeedbackRepository;
import net.fenvaro.android.xmlparser.feedback.FeedbackViewModel;
import net.fenvaro.android.xmlparser.feedback.UploadTask;

import options.Options;

import packages.PackageFragmentProvider;

import pools.SimplePool;

import preview.ImagePreview;

import rewind.DataRewinder;

import runtime.ReflectKotlinClass;

import scanner.StoragePermissionCallback;

import scopes.MemberScope;

import structure.ReflectJavaClass;

import text.Strings;

import transcode.ResourceTranscoder;

import transport.ResponseBody;
import transport.Route;

import tuple.Pair;

import qr.scanner.util.QrUtils;

import viewcompat.ContentInfoCompatImpl;
import viewcompat.WindowInsetsCompat;

public class ObjectHolder implements v_2, StoragePermissionCallback, ObjectConstructor, Converter, BitmapCallback, Provider,
        AnnotationArgumentVisitor, DescriptorVisitor, Function, ModelLoaderFactory, UriFetcherFactory, ContentInfoCompatImpl,
        LifecycleCallback, g_2, DataRewinder, ResourceTranscoder {
    /**
     * Declared volatile, so a write made on one thread is visible to readers on other threads
     * without extra locking.
     */
    public static volatile ObjectHolder instance;
    /**
     * Set once by the constructor; toString checks for 20, and the int constructor uses it to
     * choose the initial container.
     */
    public final int kind;
    /**
     * The single payload. Every method casts it without checking, so its runtime type must match
     * whichever interface method is called.
     */
    public Object value;

    /**
     * Kind 14 holds the container that visitFunctionDescriptor and visitPropertyDescriptor bind
     * their results to; a null container fails the parameter check here rather than later.
     */
    public ObjectHolder(DeclarationContainer container) {
        this.kind = 14;
        ParamChecker.checkNotNullParameter(container, "container");
        this.value = container;
    }

    @Override
    public ContentInfo toAndroidX() {
        // toAndroidX, getSource, getClip and getFlags all delegate to the stored platform
        // ContentInfo, a class that exists from API level 31.
        return (ContentInfo) this.value;
    }

    @Override
    public Object construct() {
        // Only a parameterized type whose first type argument is a Class gives a result. For
        // example, EnumSet<TimeUnit> yields an empty EnumSet of TimeUnit, while a raw EnumSet or a
        // wildcard argument throws.
        Type type = (Type) this.value;
        if (!(type instanceof ParameterizedType)) {
            throw new com.google.gson.l_2("Invalid EnumSet type: " + type.toString());
        }
        Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(elementType instanceof Class)) {
            throw new com.google.gson.l_2("Invalid EnumSet type: " + type.toString());
        }
        return EnumSet.noneOf((Class) elementType);
    }

    @Override
    public Object visitModuleDescriptor(ModuleDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public Object visitPropertySetterDescriptor(PropertySetterDescriptorImpl descriptor, Object data) {
        // Setter, getter and constructor visits all reuse visitFunctionDescriptor, so each becomes
        // a FunctionImpl bound to the same container.
        return visitFunctionDescriptor(descriptor, data);
    }

    @Override
    public Object visitClassDescriptor(ClassDescriptorImpl descriptor, Object data) {
        return null;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap leaves whatever the image view already shows.
        if (bitmap != null) {
            ((ImagePreview) this.value).imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public Object visitReceiverParameterDescriptor(ReceiverParameterDescriptorImpl descriptor, Object data) {
        return null;
    }

    /**
     * Synchronized on this holder, so removals from the kind-15 LinkedHashSet are serialized with
     * any other code that locks the same holder.
     */
    public synchronized void removeFromSet(Route route) {
        ((LinkedHashSet) this.value).remove(route);
    }

    @Override
    public Object visitPackageFragmentDescriptor(PackageFragmentDescriptorImpl descriptor, Object data) {
        return null;
    }

    public ValueHolder findKotlinClass(ClassId classId) {
        ParamChecker.checkNotNullParameter(classId, "classId");
        // Builds the binary class name: nested parts are joined with '$' and the package is
        // prefixed unless it is the root. For example, package com.example with relative name
        // Outer.Inner becomes "com.example.Outer$Inner".
        String concat = Strings.replace(classId.getRelativeClassName().asString(), '.', '$');
        if (!classId.getPackageFqName().isRoot()) {
            concat = classId.getPackageFqName() + "." + concat;
        }
        // The stored ClassLoader is used for the lookup; a class that is not found, or one that
        // does not convert, makes the method return null.
        Class klass = e_2.J(concat, (ClassLoader) this.value);
        ReflectKotlinClass kotlinClass = klass != null ? com.google.android.play.core.appupdate.c_2.c(klass) : null;
        if (kotlinClass != null) {
            return new ValueHolder(kotlinClass, 10);
        }
        return null;
    }

    public ClassDescriptor findClass(ReflectJavaClass javaClass) {
        ParamChecker.checkNotNullParameter(javaClass, "javaClass");
        FqName fqName = javaClass.getFqName();
        Class cls = javaClass.klass;
        // Nested classes resolve recursively: the outer class is found first, then the simple name
        // is looked up in its inner classes scope. A null at any step, or a classifier that is not
        // a class, gives null.
        Class declaringClass = cls.getDeclaringClass();
        ReflectJavaClass outerClass = declaringClass != null ? new ReflectJavaClass(declaringClass) : null;
        if (outerClass != null) {
            // Nested class: look it up in the inner classes scope of its outer class
            ClassDescriptor outerDescriptor = findClass(outerClass);
            MemberScope innerScope = outerDescriptor != null ? outerDescriptor.getInnerClassesScope() : null;
            ClassifierDescriptor classifier = innerScope != null ? innerScope.getContributedClassifier(Name.identifier(cls.getSimpleName()), NoLookupLocation.FROM_JAVA_LOADER) : null;
            if (classifier instanceof ClassDescriptor) {
                return (ClassDescriptor) classifier;
            }
            return null;
        }
        // For a top-level class such as com.example.Foo, the first package fragment for
        // com.example is taken from the stored provider, and Foo is found by simple name in its
        // Java scope.
        FqName parent = fqName.parent();
        ParamChecker.checkNotNullExpression(parent, "fqName.parent()");
        JavaPackageFragment packageFragment = (JavaPackageFragment) CollectionUtils.firstOrNull(((PackageFragmentProvider) this.value).getPackageFragments(parent));
        if (packageFragment != null) {
            JavaPackageScope javaScope = packageFragment.scope.javaScope;
            // getClass() throws NullPointerException right here if the package scope has no Java
            // scope.
            javaScope.getClass();
            return javaScope.findClassifierByJavaClass(Name.identifier(cls.getSimpleName()), javaClass);
        }
        return null;
    }

    @Override
    public Object visitPropertyGetterDescriptor(PropertyGetterDescriptorImpl descriptor, Object data) {
        return visitFunctionDescriptor(descriptor, data);
    }

    @Override
    public Object apply(Object requestCallback) {
        // The pair carries the file paths first and the upload type second.
        Pair pair = (Pair) requestCallback;
        FeedbackRepository repository = ((FeedbackViewModel) this.value).repository;
        List<String> filePaths = (List) pair.first;
        String type = (String) pair.second;
        repository.getClass();
        c0_2 liveData = new c0_2();
        // Under the repository's lock, an uploading flag that is still set is cleared before new
        // work is queued.
        synchronized (repository) {
            if (repository.uploading.get()) {
                repository.uploading.set(false);
            }
        }
        // Each path becomes one task on the upload executor through the completion service. The
        // UploadTask on the task executor is given that same service, along with the paths, the
        // LiveData and the type, and the LiveData is returned after both executors have been
        // handed their work.
        ExecutorCompletionService executorCompletionService = new ExecutorCompletionService((ExecutorService) repository.executors.uploadExecutor);
        for (String str : filePaths) {
            executorCompletionService.submit(new com.airbnb.lottie.d_2(str, 1, repository));
        }
        ((ExecutorService) repository.executors.taskExecutor).execute(new UploadTask(repository, filePaths, executorCompletionService, liveData, type));
        return liveData;
    }

    @Override
    public void visitEnd() {
    }

    @Override
    public Object visitFunctionDescriptor(FunctionDescriptor descriptor, Object data) {
        return new FunctionImpl((DeclarationContainer) this.value, descriptor);
    }

    @Override
    public Object visitPackageViewDescriptor(PackageViewDescriptorImpl descriptor, Object data) {
        return null;
    }

    @Override
    public WindowInsetsCompat e(View view, WindowInsetsCompat insets, com.google.android.material.internal.w_2 relativePadding) {
        // Only the bottom system-window inset is recorded on the behavior before I() runs; the
        // same insets object is returned unchanged.
        int bottomInset = insets.impl.getSystemWindowInsets().bottom;
        BottomSheetBehavior behavior = (BottomSheetBehavior) this.value;
        behavior.j = bottomInset;
        behavior.I();
        return insets;
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.value).getSource();
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.value).getClip();
    }

    @Override
    public Object get() {
        // The package name comes from the context held by the listener. A null name throws,
        // because a provider is not allowed to return null.
        String packageName = ((Context) ((ContactsDenyListener) this.value).context).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object convert(Object input) {
        // Wraps the delegate's result, so a null conversion becomes Optional.empty() instead of
        // null.
        ResponseBody body = (ResponseBody) input;
        return Optional.ofNullable(((Converter) this.value).convert(body));
    }

    @Override
    public Object visitPropertyDescriptor(PropertyDescriptorImpl descriptor, Object data) {
        ParamChecker.checkNotNullParameter(descriptor, "descriptor");
        // Number of receivers (dispatch and extension) selects the property arity
        int receiverCount = (descriptor.dispatchReceiverParameter != null ? 1 : 0) + (descriptor.extensionReceiverParameter != null ? 1 : 0);
        boolean isVar = descriptor.isVar;
        DeclarationContainer container = (DeclarationContainer) this.value;
        if (isVar) {
            if (receiverCount != 0) {
                if (receiverCount != 1) {
                    if (receiverCount == 2) {
                        return new MutableProperty2Impl(container, descriptor);
                    }
                    throw new ReflectionError("Unsupported property: " + descriptor, 1);
                }
                return new MutableProperty1Impl(container, descriptor);
            }
            return new MutableProperty0Impl(container, descriptor);
        }
        if (receiverCount != 0) {
            if (receiverCount != 1) {
                if (receiverCount == 2) {
                    return new Property2Impl(container, descriptor);
                }
                throw new ReflectionError("Unsupported property: " + descriptor, 1);
            }
            return new Property1Impl(container, descriptor);
        }
        return new Property0Impl(container, descriptor);
    }

    @Override
    public Object visitConstructorDescriptor(ConstructorDescriptorImpl descriptor, Object data) {
        return visitFunctionDescriptor(descriptor, data);
    }

    @Override
    public Object visitValueParameterDescriptor(ValueParameterDescriptorImpl descriptor, Object data) {
        return null;
    }

    @Override
    public void onStart() {
        // A null callback makes onStart a no-op; onStop below follows the same rule.
        LifecycleCallback callback = (LifecycleCallback) this.value;
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public Object rewindAndGet() {
        // Moving the position back to 0 lets the same bytes be read again from the start, while
        // the limit is left as it was.
        ByteBuffer byteBuffer = (ByteBuffer) this.value;
        ((Buffer) byteBuffer).position(0);
        return byteBuffer;
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void visitEnum(Name name, ClassId enumClassId, Name enumEntryName) {
    }

    @Override
    public void visit(Name name, Object value) {
        // Only two arguments are recorded. A version that is not an int array is ignored, while a
        // multifileClassName that is not a String sets the field to null.
        String nameString = name.asString();
        boolean isVersion = "version".equals(nameString);
        HeaderVisitor headerVisitor = (HeaderVisitor) this.value;
        if (isVersion) {
            if (value instanceof int[]) {
                headerVisitor.version = (int[]) value;
            }
        } else if ("multifileClassName".equals(nameString)) {
            headerVisitor.multifileClassName = value instanceof String ? (String) value : null;
        }
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        // This holder is passed to the UriLoader as its UriFetcherFactory, whose method w opens
        // each Uri with the stored ContentResolver.
        return new UriLoader(this);
    }

    @Override
    public AnnotationArrayArgumentVisitor visitArray(Name name) {
        String nameString = name.asString();
        // "data" and "filePartClassNames" are collected with mode 0 and "strings" with mode 1. Any
        // other array name returns null, so its elements are not visited.
        if (!"data".equals(nameString) && !"filePartClassNames".equals(nameString)) {
            if ("strings".equals(nameString)) {
                return new CollectingArrayVisitor(this, 1);
            }
            return null;
        }
        return new CollectingArrayVisitor(this, 0);
    }

    @Override
    public AnnotationArgumentVisitor visitAnnotation(ClassId classId, Name name) {
        return null;
    }

    @Override
    public Object visitTypeAliasDescriptor(TypeAliasDescriptorImpl descriptor, Object data) {
        return null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 20:
                // Kind 20 wraps the ContentInfo's own toString in "ContentInfoCompat{...}".
                return "ContentInfoCompat{" + ((ContentInfo) this.value) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public void onStop() {
        LifecycleCallback callback = (LifecycleCallback) this.value;
        if (callback != null) {
            callback.onStop();
        }
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        // A null resource stays null; any other resource is wrapped, together with the stored
        // Resources, in a LazyBitmapDrawableResource.
        if (resource == null) {
            return null;
        }
        return new LazyBitmapDrawableResource((Resources) this.value, resource);
    }

    @Override
    public com.bumptech.glide.load.data.e_2 w(Uri uri) {
        return new com.bumptech.glide.load.data.a_2((ContentResolver) this.value, uri, 0);
    }

    @Override
    public Object visitTypeParameterDescriptor(TypeParameterDescriptorImpl descriptor, Object data) {
        return null;
    }

    @Override
    public void visitClassLiteral(Name name, ClassLiteralValue classLiteral) {
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public Object create() {
        // value must be a CallPermissionDenyListener whose holder is a ValueHolder holding a
        // Context, and each call creates a new object from that context.
        Context context = (Context) ((ValueHolder) ((CallPermissionDenyListener) this.value).holder).value;
        return new com.google.android.play.core.appupdate.d_2(context);
    }

    public ObjectHolder(int kind) {
        this.kind = kind;
        // Kind 7 gets a SimplePool with 16 empty Entry slots and size 0, kind 13 leaves value
        // null, kind 15 gets the LinkedHashSet used by removeFromSet, kind 17 gets
        // ModelCache(500L), and any other kind gets a HashSet.
        switch (kind) {
            case 7:
                Entry[] items = new Entry[16];
                SimplePool pool = new SimplePool();
                pool.items = items;
                pool.size = 0;
                this.value = pool;
                return;
            case 13:
                return;
            case 15:
                this.value = new LinkedHashSet();
                return;
            case 17:
                this.value = new ModelCache(500L);
                return;
            default:
                this.value = new HashSet();
                return;
        }
    }

    public ObjectHolder(ContentInfo contentInfo) {
        this.kind = 20;
        // getClass() makes a null ContentInfo throw NullPointerException at construction rather
        // than on first use.
        contentInfo.getClass();
        this.value = contentInfo;
    }

    /**
     * Accepts any payload with any kind; the caller must pair the payload with the methods it will
     * later call.
     */
    public ObjectHolder(Object obj, int kind) {
        this.kind = kind;
        this.value = obj;
    }
}
