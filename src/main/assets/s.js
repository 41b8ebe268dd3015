// The pages' script. The activity calls siz(), fv(), rdsim(y) and, on tk.htm, tx().
function $(i){return document.getElementById(i)}
function siz(){document.body.style.fontSize=an.sz()+'%'}
window.onload=siz;
function fv(){an.smni(window.scrollY)}
function rdsim(y){window.scrollTo(0,y)}
// the link to section n of kind t (0 chapter, 1 day of the month, 2 day of the week, 3 book)
function go(n,t){return "javascript:"+(t?"an.msgb();":"")+"an.Sho('"+n+"@"+t+"')"}
// links to sections 1..m of kind t into element i
function ls(i,m,t){var h='';for(var n=1;n<=m;n++)h+='<a href="'+go(n,t)+'">'+n+'</a> ';$(i).innerHTML=h}
// section c of 1..m: its number, and the previous and next ones within the range
function nv(c,m,t){$('c').innerHTML=c;
[['p',c-1],['x',c+1]].forEach(function(l){var a=$(l[0]);if(l[1]<1||l[1]>m)a.style.display='none';else a.href=go(l[1],t)})}
